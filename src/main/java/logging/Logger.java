/*
 * Writes debug lines to logcat under one fixed tag.
 */
package logging;

import android.util.Log;

public final class Logger {
    private static final String TAG = "AdEventBridge";

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
