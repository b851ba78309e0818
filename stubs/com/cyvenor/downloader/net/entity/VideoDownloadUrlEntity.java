package com.cyvenor.downloader.net.entity;

import java.util.List;

/**
 * Stand-in for the player SDK downloader's first-layer answer (not in the tree): the "data" of the
 * downloadUrl request, holding the address to ask for the real file address, the file's size and
 * MD5, and the CDN domains to retry on.
 */
public class VideoDownloadUrlEntity {

    public static class DataEntity {
        public DownloadUrl downloadUrl;
        public List<String> videoDomains;
    }

    public static class DownloadUrl {
        public String url;
        public String fileSize;
        public String md5;
    }
}
