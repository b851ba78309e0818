/*
 * Two outcome methods: the downloaded file, or the exception that stopped the download.
 */
package http;

import java.io.File;

/**
 * Result of one plain file download by OkHttpDownloader.
 */
public interface OkHttpCallback {

    void onSuccess(File file);

    void onFailure(Exception e);
}
