/*
 * Keeps one SQLite helper per book file and creates that file's three tables on first open: the
 * book's word list, each user's per-word records and each user's blocks. Helpers are cached in a
 * static map keyed by file name, and each owns one WordDao bound to itself, so callers go through
 * getInstance(...).wordDao().
 */
package com.bravano.vvportal.wordmemory.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

import re.WordDao;

/**
 * One database per book: the book's words, and each user's word records and learning blocks.
 */
public class WordsDatabase extends SQLiteOpenHelper {
    private static final Map<String, WordsDatabase> INSTANCES = new HashMap<>();

    private final Context app;
    private final WordDao wordDao;

    private WordsDatabase(Context app, String name) {
        super(app, name, null, 1);
        this.app = app;
        wordDao = new WordDao(this);
    }

    /** The database of the book, for the running app. */
    public static synchronized WordsDatabase getInstance(Context context, String bookId, String bookIdentifier) {
        // For example bookId "12" and identifier "en" give "words_12_en.db"; any other pair opens
        // a separate file.
        String name = "words_" + bookId + "_" + bookIdentifier + ".db";
        Context app = context.getApplicationContext();
        WordsDatabase database = INSTANCES.get(name);
        // A cached helper made for another application context is replaced rather than reused.
        if (database == null || database.app != app) {
            database = new WordsDatabase(app, name);
            INSTANCES.put(name, database);
        }
        return database;
    }

    public WordDao wordDao() {
        return wordDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // UNIQUE lets insertWords skip repeats; the autoincrement id keeps the order words were
        // added, which findNotLearnedWords sorts by.
        db.execSQL("CREATE TABLE words (id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT NOT NULL UNIQUE)");
        db.execSQL("CREATE TABLE word_record (userId INTEGER NOT NULL, blockId INTEGER NOT NULL, word TEXT NOT NULL, "
                + "level INTEGER, learned INTEGER, reviewTime INTEGER, marked INTEGER, familiar INTEGER, type INTEGER, "
                + "PRIMARY KEY (userId, word))");
        db.execSQL("CREATE TABLE learn_block (userId INTEGER NOT NULL, blockId INTEGER NOT NULL, len INTEGER, "
                + "PRIMARY KEY (userId, blockId))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
