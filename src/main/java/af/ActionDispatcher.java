package af;

import java.util.Map;

import app.settings.AppPrefs;

import org.json.JSONObject;

/**
 * Carries out what a server answer asks for, by action number.
 */
public final class ActionDispatcher {
    /** Stores the user info that the answer holds. */
    public static final int ACTION_USER_INFO = 80;

    public static void dispatch(int action, String tag, Map<String, String> params) {
        if (action == ACTION_USER_INFO) {
            AppPrefs.setUserInfo(new JSONObject(params).toString());
        }
    }
}
