package qe;

/**
 * A user's record of one word of the book: its block, whether it is learned and when it is next
 * due for review.
 */
public class WordRecord {
    public final int userId;
    public final long blockId;
    public final String word;
    public final int level;
    public final boolean learned;
    public final long reviewTime;
    public final boolean marked;
    public final boolean familiar;
    public final int type;

    public WordRecord(int userId, long blockId, String word, int level, boolean learned, long reviewTime,
                      boolean marked, boolean familiar, int type) {
        this.userId = userId;
        this.blockId = blockId;
        this.word = word;
        this.level = level;
        this.learned = learned;
        this.reviewTime = reviewTime;
        this.marked = marked;
        this.familiar = familiar;
        this.type = type;
    }
}
