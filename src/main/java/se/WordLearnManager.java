package se;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.wordmemory.database.WordsDatabase;

import java.util.ArrayList;
import java.util.List;

import pe.WordActionListener;
import qe.WordLearnTask;
import qe.WordRecord;
import re.WordDao;

/**
 * Groups a book's words into learning blocks for a user. Database work runs on the app's database
 * executor, one task after another; answers reach the listener on the main thread.
 */
public class WordLearnManager {
    private final Context context;
    private final String bookId;
    private final String bookIdentifier;
    private final WordActionListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The first block that insertBlock stored during createBlocks, or 0. */
    private long firstNewBlock;

    public WordLearnManager(Context context, int bookId, String bookIdentifier, WordActionListener listener) {
        this.context = context.getApplicationContext();
        this.bookId = String.valueOf(bookId);
        this.bookIdentifier = bookIdentifier;
        this.listener = listener;
    }

    /** Answers onBlockQueried with the user's first block that still has unlearned words, else 0. */
    public void queryBlock(int userId) {
        onDatabase(() -> {
            long blockId = wordDao().findOpenBlock(userId);
            mainHandler.post(() -> listener.onBlockQueried(blockId));
        });
    }

    /** Answers onNewBlockWords with the words the user has not learned. */
    public void groupWords(int userId) {
        onDatabase(() -> {
            List<String> words = wordDao().findNotLearnedWords(userId);
            mainHandler.post(() -> listener.onNewBlockWords(words));
        });
    }

    /**
     * Hands each run of size words to onAddBlockWords, then answers onStartLearning with the first
     * new block once the work that queued before it has stored the blocks and their records.
     */
    public void createBlocks(List<String> words, int size) {
        firstNewBlock = 0;
        for (int start = 0; start < words.size(); start += size) {
            listener.onAddBlockWords(new ArrayList<>(words.subList(start, Math.min(start + size, words.size()))));
        }
        long first = firstNewBlock;
        if (first != 0) {
            onDatabase(() -> mainHandler.post(() -> listener.onStartLearning(first)));
        }
    }

    public void insertBlock(int len, WordLearnTask task) {
        if (firstNewBlock == 0) {
            firstNewBlock = task.blockId;
        }
        onDatabase(() -> wordDao().insertBlock(task, len));
    }

    /** Writes at once, on the caller's thread: the screen calls it on the database executor. */
    public void insertWordRecord(WordRecord record) {
        wordDao().insertRecord(record);
    }

    private WordDao wordDao() {
        return WordsDatabase.getInstance(context, bookId, bookIdentifier).wordDao();
    }

    private void onDatabase(Runnable work) {
        BaseApplication.instance.dbExecutor.execute(work);
    }
}
