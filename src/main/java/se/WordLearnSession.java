package se;

import android.content.Context;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.wordmemory.database.WordsDatabase;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.entity.BookInfo;
import logging.ErrorLogger;

import org.json.JSONException;

import xe.WordResourceLoader;

/**
 * The book that the word-book screens work on, and the user's learn data of it as a file.
 */
public class WordLearnSession {
    public static String bookId;
    public static String bookIdentifier;
    public static BookInfo book;
    public static String bookName;
    /** Set once the book's words are in its database. */
    public static volatile boolean dataReady;

    /** The file that holds the user's learn data of the book, which uploadFiles sends. */
    public static File learnDataFile(Context context, String bookId) {
        return new File(WordResourceLoader.bookDir(context, bookId), "learn_data.json");
    }

    /** Writes the user's records and blocks of the book to learnDataFile. */
    public void saveLearnData(Context context, String bookId, String bookIdentifier) {
        File file = learnDataFile(context, bookId);
        try {
            String data = WordsDatabase.getInstance(context, bookId, bookIdentifier).wordDao()
                    .exportLearnData(BaseApplication.instance.getUser().id).toString();
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            ErrorLogger.log(e);
        }
    }
}
