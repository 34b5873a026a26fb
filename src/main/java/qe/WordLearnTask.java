package qe;

/**
 * A block of words that a user learns together.
 */
public class WordLearnTask {
    public final int userId;
    public final long blockId;

    public WordLearnTask(int userId, long blockId) {
        this.userId = userId;
        this.blockId = blockId;
    }
}
