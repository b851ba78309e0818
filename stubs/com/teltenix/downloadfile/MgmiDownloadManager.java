package com.teltenix.downloadfile;

/**
 * Stand-in for the ad SDK's file download manager (not in the tree): a download request (Build:
 * URL and target directory) and the notifications its tasks send. Nothing in the tree makes a
 * request or listens to one, so the notifications have no one to reach.
 */
public class MgmiDownloadManager {

    public static class Build {
        private String url;
        private String path;

        public String getUrl() {
            return url;
        }

        public String getPath() {
            return path;
        }
    }

    public void notifyProgress(Build build, long completeSize, long totalSize) {
    }

    public void notifySucess(Build build) {
    }

    public void notifyError(Build build, int reason) {
    }
}
