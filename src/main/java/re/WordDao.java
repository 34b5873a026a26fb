/*
 * Runs the reads and writes on one book's word database, asking the helper for the database on
 * each call. Reads go through strings and number, which bind every argument as text; inserts
 * replace rows with the same primary key, except insertWords, which skips words already present.
 * The learn-data methods treat word_record and learn_block as one set per user, so delete, export
 * and import cover the same tables in the same order.
 */
package re;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import qe.WordLearnTask;
import qe.WordRecord;

/**
 * The queries on a book's database (WordsDatabase).
 */
public class WordDao {
    /** The tables that hold a user's learn data, as saveLearnData writes them out. */
    private static final String[] LEARN_TABLES = {"word_record", "learn_block"};

    private final SQLiteOpenHelper helper;

    public WordDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /** The word if the user has a record of it, else null. */
    public String findWord(int userId, String word) {
        // word_record's key is (userId, word), so at most one row comes back.
        List<String> found = strings("SELECT word FROM word_record WHERE userId = ? AND word = ?", userId, word);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The type of the user's record of the word. */
    public int getWordType(int userId, String word) {
        // Gives 0 when the user has no record of the word.
        return (int) number("SELECT type FROM word_record WHERE userId = ? AND word = ?", userId, word);
    }

    public int countWords() {
        return (int) number("SELECT COUNT(*) FROM words");
    }

    public int countLearned(int userId) {
        // insertRecord stores the learned boolean as 1 or 0, so this matches learned words only.
        return (int) number("SELECT COUNT(*) FROM word_record WHERE userId = ? AND learned = 1", userId);
    }

    /** The user's learned words whose review time has come. */
    public List<String> findDueWords(int userId, long now) {
        // Longest-overdue first; e.g. review times 50 and 100 with now 80 give only the word at
        // 50.
        return strings("SELECT word FROM word_record WHERE userId = ? AND learned = 1 AND reviewTime <= ? ORDER BY reviewTime", userId, now);
    }

    /** The book's words that the user has not learned, in the book's order. */
    public List<String> findNotLearnedWords(int userId) {
        // A word counts as not learned if the user has no record of it or a record with learned 0;
        // other users' records play no part.
        return strings("SELECT word FROM words WHERE word NOT IN (SELECT word FROM word_record WHERE userId = ? AND learned = 1) ORDER BY id", userId);
    }

    /** The user's first block that still has unlearned words, or 0. */
    public long findOpenBlock(int userId) {
        // A block is skipped if all its records are learned or it has no records at all; the
        // lowest remaining blockId wins, and number turns no row into 0.
        return number("SELECT b.blockId FROM learn_block b WHERE b.userId = ? AND EXISTS (SELECT 1 FROM word_record r "
                + "WHERE r.userId = b.userId AND r.blockId = b.blockId AND r.learned = 0) ORDER BY b.blockId LIMIT 1", userId);
    }

    public void insertWords(List<String> words) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // One transaction for the whole list: faster than one commit per word, and an exception
        // leaves none of the list stored.
        db.beginTransaction();
        try {
            for (String word : words) {
                ContentValues values = new ContentValues();
                values.put("word", word);
                // A word already in the table is ignored and keeps its old id, so its place in the
                // book's order stays.
                db.insertWithOnConflict("words", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void insertBlock(WordLearnTask task, int len) {
        ContentValues values = new ContentValues();
        values.put("userId", task.userId);
        values.put("blockId", task.blockId);
        values.put("len", len);
        helper.getWritableDatabase().insertWithOnConflict("learn_block", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Adds the record, or replaces the user's record of the same word. */
    public void insertRecord(WordRecord record) {
        ContentValues values = new ContentValues();
        values.put("userId", record.userId);
        values.put("blockId", record.blockId);
        values.put("word", record.word);
        values.put("level", record.level);
        values.put("learned", record.learned);
        values.put("reviewTime", record.reviewTime);
        values.put("marked", record.marked);
        values.put("familiar", record.familiar);
        values.put("type", record.type);
        helper.getWritableDatabase().insertWithOnConflict("word_record", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Clears the user's records and blocks. */
    public void deleteLearnData(int userId) {
        for (String table : LEARN_TABLES) {
            helper.getWritableDatabase().delete(table, "userId = ?", new String[]{String.valueOf(userId)});
        }
    }

    /** The user's records and blocks, one JSON array of rows per table. */
    public JSONObject exportLearnData(int userId) throws JSONException {
        JSONObject data = new JSONObject();
        for (String table : LEARN_TABLES) {
            JSONArray rows = new JSONArray();
            try (Cursor cursor = helper.getReadableDatabase().query(table, null, "userId = ?",
                    new String[]{String.valueOf(userId)}, null, null, null)) {
                while (cursor.moveToNext()) {
                    JSONObject row = new JSONObject();
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        // Integer columns keep their numeric type; others go through getString,
                        // and a NULL column gives null, which org.json's put treats as removing
                        // the key, so such columns are left out of the row.
                        row.put(cursor.getColumnName(i), cursor.getType(i) == Cursor.FIELD_TYPE_INTEGER
                                ? cursor.getLong(i) : cursor.getString(i));
                    }
                    rows.put(row);
                }
            }
            data.put(table, rows);
        }
        return data;
    }

    /** Stores the rows that exportLearnData gave, replacing those of the same keys. */
    public void importLearnData(JSONObject data) throws JSONException {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (String table : LEARN_TABLES) {
                // A table missing from the data is skipped instead of failing.
                JSONArray rows = data.optJSONArray(table);
                for (int i = 0; rows != null && i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    ContentValues values = new ContentValues();
                    for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        Object value = row.get(key);
                        // Numbers are stored as long, everything else as text; rows keep their own
                        // userId, so an import writes to whichever users the data names.
                        if (value instanceof Number) {
                            values.put(key, ((Number) value).longValue());
                        } else {
                            values.put(key, String.valueOf(value));
                        }
                    }
                    db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
            // Marked only after every row is written; a JSONException from a bad row ends the
            // transaction without it, so nothing of the import is kept.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private List<String> strings(String sql, Object... args) {
        List<String> result = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().rawQuery(sql, texts(args))) {
            while (cursor.moveToNext()) {
                result.add(cursor.getString(0));
            }
        }
        return result;
    }

    /** The first column of the first row, or 0 when there is none. */
    private long number(String sql, Object... args) {
        try (Cursor cursor = helper.getReadableDatabase().rawQuery(sql, texts(args))) {
            // A COUNT always gives a row, so 0 there means none; for the other queries 0 also
            // stands for no row.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    private static String[] texts(Object[] args) {
        String[] texts = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            // Every argument is bound as text; comparing it with an integer column still works
            // because SQLite applies the column's numeric affinity to the bound value.
            texts[i] = String.valueOf(args[i]);
        }
        return texts;
    }
}
