package com.cyvenor.downloader.net.entity;

/**
 * Stand-in for the player SDK downloader's second-layer answer (not in the tree): the JSON that
 * the real-address request returns, with the file's real address in "info" and the serving data
 * centre in "idc".
 */
public class DownloadData {
    private String info;
    private String idc;

    public String getInfo() {
        return info;
    }

    public String getIdc() {
        return idc;
    }
}
