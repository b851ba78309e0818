package callback;

/**
 * Marks the play page (VideoPlayActivity). Its callers use no members of it.
 */
public interface PlayPageCallback {
}
