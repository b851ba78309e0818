package com.cyvenor.downloader.net.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the player SDK downloader's task record (not in the tree): what the caller asks to
 * download (video id, definition, channel id, target file) and what the downloader keeps about it
 * (status, sizes, speed, server file size and MD5, CDN domains, node ids).
 */
public class DownloadDBInfo {
    public String videoId;
    public Integer definition;
    public String cxid;
    public String filePath;
    public String fileID;
    public Integer mediaType;
    public Integer status;
    public Long completeSize;
    public Long totalSize;
    public int speed;
    public String fileSize;
    public String fileMD5;
    public String fileMD5Calc;
    public List<String> domains;
    public String idc;
    public String nid;
    public boolean clickContinueDownload;

    public DownloadDBInfo() {
    }

    /** A copy, so a downloader can change its record without touching the caller's. */
    public DownloadDBInfo(DownloadDBInfo other) {
        videoId = other.videoId;
        definition = other.definition;
        cxid = other.cxid;
        filePath = other.filePath;
        fileID = other.fileID;
        mediaType = other.mediaType;
        status = other.status;
        completeSize = other.completeSize;
        totalSize = other.totalSize;
        speed = other.speed;
        fileSize = other.fileSize;
        fileMD5 = other.fileMD5;
        fileMD5Calc = other.fileMD5Calc;
        domains = other.domains == null ? null : new ArrayList<>(other.domains);
        idc = other.idc;
        nid = other.nid;
        clickContinueDownload = other.clickContinueDownload;
    }

    public String getVideoId() { return videoId; }
    public void setVideoId(String videoId) { this.videoId = videoId; }
    public Integer getDefinition() { return definition; }
    public void setDefinition(Integer definition) { this.definition = definition; }
    public String getCxid() { return cxid; }
    public void setCxid(String cxid) { this.cxid = cxid; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public String getFileID() { return fileID; }
    public void setFileID(String fileID) { this.fileID = fileID; }
    public Integer getMediaType() { return mediaType; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
    public Long getCompleteSize() { return completeSize; }
    public void setCompleteSize(Long completeSize) { this.completeSize = completeSize; }
    public Long getTotalSize() { return totalSize; }
    public void setTotalSize(Long totalSize) { this.totalSize = totalSize; }
    public int getSpeed() { return speed; }
    public void setSpeed(int speed) { this.speed = speed; }
    public void setFileSize(String fileSize) { this.fileSize = fileSize; }
    public String getFileMD5() { return fileMD5; }
    public void setFileMD5(String fileMD5) { this.fileMD5 = fileMD5; }
    public void setFileMD5Calc(String fileMD5Calc) { this.fileMD5Calc = fileMD5Calc; }
    public List<String> getDomains() { return domains; }
    public void setDomains(List<String> domains) { this.domains = domains; }
    public String getIdc() { return idc; }
    public void setIdc(String idc) { this.idc = idc; }
    public String getNid() { return nid; }
    public void setNid(String nid) { this.nid = nid; }
    public boolean getClickContinueDownload() { return clickContinueDownload; }
    public void setClickContinueDownload(boolean clickContinueDownload) { this.clickContinueDownload = clickContinueDownload; }
}
