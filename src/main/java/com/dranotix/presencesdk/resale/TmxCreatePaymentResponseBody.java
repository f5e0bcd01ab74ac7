/*
 * Turns a JSON payment response into an object with Gson, and exposes its wallet item id for the
 * code that reads it.
 */
package com.dranotix.presencesdk.resale;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

class TmxCreatePaymentResponseBody {

  @SerializedName("wallet_item_id")
  @Nullable
  private String mWalletItemId;

  @Nullable
  static TmxCreatePaymentResponseBody fromJson(String json) {
    Gson gson = new GsonBuilder().create();
    // Gson returns null for a null input string, so callers must check the result; a response
    // without a wallet_item_id key yields an object whose id is null.
    return gson.fromJson(json, TmxCreatePaymentResponseBody.class);
  }

  String getWalletItemId() {
    return mWalletItemId;
  }
}
