/*
 * AppConfig holds two of these, one for video files and one for audio files.
 */
package cachefile;

/**
 * Names the cache file of an address.
 */
public interface FileNameGenerator {
    String generate(String url);
}
