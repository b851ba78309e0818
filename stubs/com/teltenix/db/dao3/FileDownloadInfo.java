package com.teltenix.db.dao3;

import java.io.File;

/**
 * Stand-in for the ad SDK's file-download record (its database entity is not in the tree): the
 * file's URL, a per-download id, the local path and the completed and total byte counts.
 */
public class FileDownloadInfo {
    private String uuid;
    private String fileUrl;
    private String filePath;
    private Long completeSize;
    private Long totalSize;

    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getFileUrl() { return fileUrl; }
    public void setFileUrl(String fileUrl) { this.fileUrl = fileUrl; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public Long getCompleteSize() { return completeSize; }
    public void setCompleteSize(Long completeSize) { this.completeSize = completeSize; }
    public Long getTotalSize() { return totalSize; }
    public void setTotalSize(Long totalSize) { this.totalSize = totalSize; }

    /** The file's path in the directory: the record's id, keeping the URL's file extension. */
    public String createFilePath(String dir) {
        String name = uuid;
        if (fileUrl != null) {
            String path = fileUrl.split("[?#]")[0];
            int slash = path.lastIndexOf('/');
            int dot = path.lastIndexOf('.');
            if (dot > slash && dot < path.length() - 1) {
                name += path.substring(dot);
            }
        }
        return new File(dir, name).getAbsolutePath();
    }
}
