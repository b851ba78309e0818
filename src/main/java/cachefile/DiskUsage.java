/*
 * touch declares IOException, so each caller must catch or pass on a failed limit check.
 */
package cachefile;

import java.io.File;
import java.io.IOException;

/**
 * The rule that keeps the video cache folder within its limits; told each time a cached file is used.
 */
public interface DiskUsage {
    void touch(File file) throws IOException;
}
