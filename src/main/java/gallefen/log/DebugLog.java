/*
 * Sends the SDK's debug messages to logcat under one fixed tag.
 */
package gallefen.log;

import android.util.Log;

public class DebugLog {
    public static final String TAG = "GalleFenSDK";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
