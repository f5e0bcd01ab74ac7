package com.dranotix.presencesdk.transfer;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson mapping of a transfers answer: {"transfers": [...]}.
 */
public class TmxTransferDetailsResponseBody {

    @SerializedName("transfers")
    private List<TmxTransferDetailItem> mTransfers;

    /** Returns the transfers, or null for an empty or malformed answer. */
    static List<TmxTransferDetailItem> fromJson(String json) {
        try {
            TmxTransferDetailsResponseBody body = new Gson().fromJson(json, TmxTransferDetailsResponseBody.class);
            return body == null ? null : body.mTransfers;
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** One ticket transfer and its state ("PENDING" or "ACCEPTED"). */
    public static class TmxTransferDetailItem {
        @SerializedName("transfer_id")
        public String mTransferId;
        @SerializedName("status")
        public String mStatus;
    }
}
