/*
 * Keeps the app's own database, app.db with its page_name and request_time tables, open only while
 * some caller holds a session. getInstance gives one manager per application instance; openSession
 * and closeSession must be paired, since a count of opens decides when the database closes.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravano.vvportal.BaseApplication;

/**
 * Opens and closes the app's own database. Sessions are counted: the database closes when the last
 * open session is closed.
 */
public final class DbSessionManager {
    private static DbSessionManager instance;

    private final Context app;
    private final SQLiteOpenHelper helper;
    private DbSession session;
    private int openCount;

    private DbSessionManager(Context app) {
        this.app = app;
        helper = new SQLiteOpenHelper(app, "app.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE page_name (page INTEGER NOT NULL, cate INTEGER NOT NULL, name TEXT, PRIMARY KEY (page, cate))");
                db.execSQL("CREATE TABLE request_time (type INTEGER PRIMARY KEY, time INTEGER NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The manager of the running app. */
    public static synchronized DbSessionManager getInstance() {
        if (instance == null || instance.app != BaseApplication.instance) {
            instance = new DbSessionManager(BaseApplication.instance);
        }
        return instance;
    }

    public synchronized DbSession openSession() {
        // Only the first open of a round gets the writable database; later opens share that
        // session. Example: open, open, close leaves it open; the second close closes it.
        if (openCount++ == 0) {
            session = new DbSession(helper.getWritableDatabase());
        }
        return session;
    }

    public synchronized void closeSession() {
        // Extra closes at zero are ignored, so the count never goes negative.
        if (openCount > 0 && --openCount == 0) {
            helper.close();
            session = null;
        }
    }
}
