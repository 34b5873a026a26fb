package app.model;

import android.util.Pair;

import java.util.List;

/**
 * Splits a pair into chapters (first) and resources (second).
 */
public class ChapterResourcePair {
    public final List<app.content.Section> chapters;
    public final List<app.content.Resource> resources;

    /**
     * The pair must be non-null; both lists are kept by reference.
     */
    public ChapterResourcePair(Pair<List<app.content.Section>, List<app.content.Resource>> pair) {
        this.chapters = pair.first;
        this.resources = pair.second;
    }
}
