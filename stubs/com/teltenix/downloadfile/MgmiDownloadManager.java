package com.teltenix.downloadfile;

/**
 * Stand-in for the ad SDK's file download manager (not in the tree): a download request (Build:
 * URL, target directory, listener) and the notifications its tasks send, handed to that request's
 * listener.
 */
public class MgmiDownloadManager {

    /** What a download reports: progress, success, or failure with the task's reason code. */
    public interface DownloadListener {
        void onProgress(String url, long completeSize, long totalSize);

        void onSuccess(String url);

        void onError(String url, int reason);
    }

    public static class Build {
        private final String url;
        private final String path;
        private final DownloadListener listener;

        public Build(String url, String path, DownloadListener listener) {
            this.url = url;
            this.path = path;
            this.listener = listener;
        }

        public String getUrl() {
            return url;
        }

        public String getPath() {
            return path;
        }
    }

    public void notifyProgress(Build build, long completeSize, long totalSize) {
        if (build != null && build.listener != null) {
            build.listener.onProgress(build.url, completeSize, totalSize);
        }
    }

    public void notifySucess(Build build) {
        if (build != null && build.listener != null) {
            build.listener.onSuccess(build.url);
        }
    }

    public void notifyError(Build build, int reason) {
        if (build != null && build.listener != null) {
            build.listener.onError(build.url, reason);
        }
    }
}
