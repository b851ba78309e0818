/*
 * Holds three values fixed by the constructor, so an entry never changes once it is made; null
 * strings are kept as given.
 */
package app.videocache;

/**
 * A virtual cache entry of the play cache: a video that a download stands for, by its source id,
 * definition and address.
 */
public class CacheEntry {
    private final int sourceId;
    private final String definition;
    private final String videoUrl;

    public CacheEntry(int sourceId, String definition, String videoUrl) {
        this.sourceId = sourceId;
        this.definition = definition;
        this.videoUrl = videoUrl;
    }

    public int getSourceId() {
        return sourceId;
    }

    public String getDefinition() {
        return definition;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
