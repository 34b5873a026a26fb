/*
 * Unpacks an android.util.Pair into two final lists, chapters from its first element and resources
 * from its second; the pair must be non-null.
 */
package app.model;

import android.util.Pair;

import app.content.Resource;
import app.content.Section;

import java.util.List;

public class ChapterResourcePair {
    public final List<Section> chapters;
    public final List<Resource> resources;

    public ChapterResourcePair(Pair<List<Section>, List<Resource>> pair) {
        this.chapters = pair.first;
        this.resources = pair.second;
    }
}
