/*
 * Mutable request pairing download info with an enabled flag and a save path.
 */
package app.model2;

import com.ralbetec.jalnoren.android.download.DownloadInfo;

public class DownloadRequest {

    public DownloadInfo info;
    public boolean enabled;
    public String savePath;


    public DownloadRequest(DownloadInfo info) {
        this.info = info;
    }


    /**
     * Both setters return this so calls chain after the constructor; enabled defaults to false.
     */
    public DownloadRequest setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public DownloadRequest setSavePath(String savePath) {
        this.savePath = savePath;
        return this;
    }
}
