package dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import database.DbSession;

/**
 * The names of the app's pages, one per page and category, in the app database.
 */
public final class PageNameStore {

    public static void savePageName(DbSession session, int page, int cate, String name) {
        ContentValues values = new ContentValues();
        values.put("page", page);
        values.put("cate", cate);
        values.put("name", name);
        session.db.insertWithOnConflict("page_name", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
