package hc;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bravano.vvportal.BaseApplication;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.config.ServerConfig;
import database.DbSession;

import org.json.JSONException;
import org.json.JSONObject;

import xe.FileDownloader;

/**
 * The signed-in user's info on the server.
 */
public final class UserInfoApi {
    /** How long a request of one type stands before it is made again. */
    private static final long REFRESH_INTERVAL_MS = 60 * 60 * 1000L;

    public static boolean isLoggedIn() {
        return BaseApplication.instance.getUser() != null;
    }

    /**
     * Whether a request of this type is due: none was made within the interval. A due request is
     * recorded as made now.
     */
    public static boolean shouldRefresh(DbSession session, int type) {
        long now = System.currentTimeMillis();
        try (Cursor cursor = session.db.rawQuery("SELECT time FROM request_time WHERE type = ?",
                new String[]{String.valueOf(type)})) {
            if (cursor.moveToFirst() && now - cursor.getLong(0) < REFRESH_INTERVAL_MS) {
                return false;
            }
        }
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("time", now);
        session.db.insertWithOnConflict("request_time", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return true;
    }

    /** GETs the user's info; the callback gets its fields on the calling thread. */
    public static void requestUserInfo(String tag, UserInfoCallback callback) {
        ServerConfig config = BaseApplication.instance.serverConfig;
        String url = config.baseUrl + "/files/" + config.companyIdentifier + "/user/"
                + BaseApplication.instance.getUser().id + ".json";
        try {
            JSONObject info = new JSONObject(FileDownloader.fetchText(url));
            Map<String, String> params = new HashMap<>();
            for (Iterator<String> keys = info.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, info.getString(key));
            }
            callback.onSuccess(tag, params);
        } catch (IOException | JSONException e) {
            callback.onError(e);
        }
    }
}
