/*
 * Holds the cache settings in one instance made when the class loads, and each setter stores its
 * value as given, without checks, so directories and generators stay null and both limits stay
 * zero until they are set.
 */
package cacheconfig;

import java.io.File;

import cachefile.DiskUsage;
import cachefile.FileNameGenerator;

/**
 * The video cache settings, one set for the process: where video and audio are cached, how many files and bytes
 * are kept, the disk-usage rule and how cache files are named.
 */
public final class AppConfig {

    /**
     * Made eagerly and reached only through getInstance, so every caller reads and writes the same
     * settings.
     */
    private static final AppConfig INSTANCE = new AppConfig();

    private File cacheDirectory;
    private File audioCacheDirectory;
    private int maxCacheFilesCount;
    private long maxCacheSize;
    private DiskUsage diskUsage;
    /**
     * Two generators, so video and audio cache files can be named by different rules.
     */
    private FileNameGenerator fileNameGenerator;
    private FileNameGenerator audioFileNameGenerator;

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public void setCacheDirectory(File cacheDirectory) {
        this.cacheDirectory = cacheDirectory;
    }

    public void setAudioCacheDirectory(File audioCacheDirectory) {
        this.audioCacheDirectory = audioCacheDirectory;
    }

    public void setMaxCacheFilesCount(int maxCacheFilesCount) {
        this.maxCacheFilesCount = maxCacheFilesCount;
    }

    public void setMaxCacheSize(long maxCacheSize) {
        this.maxCacheSize = maxCacheSize;
    }

    public void setDiskUsage(DiskUsage diskUsage) {
        this.diskUsage = diskUsage;
    }

    public void setFileNameGenerator(FileNameGenerator fileNameGenerator) {
        this.fileNameGenerator = fileNameGenerator;
    }

    public void setAudioFileNameGenerator(FileNameGenerator audioFileNameGenerator) {
        this.audioFileNameGenerator = audioFileNameGenerator;
    }
}
