package pe;

import java.util.List;

/**
 * Answers of WordLearnManager, on the main thread.
 */
public interface WordActionListener {
    void onStartLearning(long blockId);

    /** The user's first block that still has unlearned words, or 0. */
    void onBlockQueried(long blockId);

    /** The words that the user has not learned yet, to be grouped into blocks. */
    void onNewBlockWords(List<String> words);

    /** One new block's words. */
    void onAddBlockWords(List<String> words);
}
