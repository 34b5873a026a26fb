package ye;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.wordmemory.database.WordsDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import re.WordDao;
import se.WordLearnSession;

/**
 * The word-book screen's counts and review state, for the signed-in user and the session's book.
 * Its work runs on the app's database executor, in the order it is asked for.
 */
public class WordMemoryViewModel extends ViewModel {
    private final MutableLiveData<Integer> hasLearnedCount = new MutableLiveData<>();
    private final MutableLiveData<Integer> notLearnedCount = new MutableLiveData<>();
    private final MutableLiveData<Boolean> reviewState = new MutableLiveData<>();
    /** The user's words due for review, as refreshLearnData last loaded them. */
    private List<String> reviewWords = new ArrayList<>();

    public LiveData<Integer> getHasLearnedCount() {
        return hasLearnedCount;
    }

    public LiveData<Integer> getNotLearnedCount() {
        return notLearnedCount;
    }

    public LiveData<Boolean> getReviewState() {
        return reviewState;
    }

    /** Learned: the user's words learned; not learned: the book's words less those. */
    public void refreshWordCounts() {
        onDatabase(wordDao -> {
            int learned = wordDao.countLearned(userId());
            hasLearnedCount.postValue(learned);
            notLearnedCount.postValue(wordDao.countWords() - learned);
        });
    }

    public void refreshLearnData() {
        onDatabase(wordDao -> reviewWords = wordDao.findDueWords(userId(), System.currentTimeMillis()));
    }

    /** Posts whether any words are due for review. */
    public void checkReview() {
        onDatabase(wordDao -> reviewState.postValue(!reviewWords.isEmpty()));
    }

    /** Clears the user's records and blocks of the book. */
    public void resetProgress() {
        onDatabase(wordDao -> wordDao.deleteLearnData(userId()));
    }

    public void onHasLearnedCountShown() {
    }

    public void onNotLearnedCountShown() {
    }

    private static int userId() {
        return BaseApplication.instance.getUser().id;
    }

    private void onDatabase(Consumer<WordDao> work) {
        BaseApplication.instance.dbExecutor.execute(() -> work.accept(WordsDatabase.getInstance(
                BaseApplication.instance, WordLearnSession.bookId, WordLearnSession.bookIdentifier).wordDao()));
    }
}
