package com.dranotix.presencesdk.login;

import android.content.Context;

import com.dranotix.presencesdk.util.Log;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Saves the SDK's login data as serialized files in the app's files folder.
 */
class TmxLoginSdkDataStore<T extends Serializable> {

    private final Context mContext;

    TmxLoginSdkDataStore(Context context) {
        mContext = context;
    }

    /** Writes the data over the named file; false when it cannot be written. */
    boolean storeLatestDataToLocalFile(T data, String fileName) {
        try (ObjectOutputStream out = new ObjectOutputStream(mContext.openFileOutput(fileName, Context.MODE_PRIVATE))) {
            out.writeObject(data);
            return true;
        } catch (IOException e) {
            Log.e("TmxLoginSdkDataStore", "Cannot write " + fileName, e);
            return false;
        }
    }
}
