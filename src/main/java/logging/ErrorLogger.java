package logging;

import android.util.Log;

/**
 * Logs exceptions that the app catches and goes on from.
 */
public final class ErrorLogger {
    private static final String TAG = "ErrorLogger";

    public static void log(Exception e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
