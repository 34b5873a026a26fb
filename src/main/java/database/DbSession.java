package database;

import android.database.sqlite.SQLiteDatabase;

/**
 * The open app database, handed out by DbSessionManager.
 */
public class DbSession {
    public final SQLiteDatabase db;

    DbSession(SQLiteDatabase db) {
        this.db = db;
    }
}
