/*
 * Unchecked exception carrying an error code plus optional video context: video ID, definition,
 * album ID, extra text and policy ID. Each constructor fills a larger subset of these fields,
 * anything not passed stays 0 or null, and the setters let callers add context after construction.
 */
package app.error;

public class ServiceException extends RuntimeException {

    /**
     * 视频ID
     */
    private int videoId;
    /**
     * 错误码
     */
    private int errorCode;

    /**
     * No constructor sets this; it stays null until setPolicyId is called.
     */
    private String policyId;

    /**
     * 视频清晰度
     */
    private int definition;


    /**
     * 专辑ID
     */
    private String albumId;


    /**
     * 扩展字段
     */
    private String extra;


    /**
     * Leaves errorCode at 0, so a caller cannot tell it apart from an explicit code 0.
     */
    public ServiceException(String message) {
        super(message);
    }
    /**
     * VideoUrlController uses this form, with 4001 for missing or unreadable data and 4002 for a
     * failed response.
     */
    public ServiceException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public ServiceException(String message, int errorCode, int videoId) {
        super(message);
        this.errorCode = errorCode;
        this.videoId = videoId;
    }



    public ServiceException(String message, int errorCode, int videoId, int definition) {
        super(message);
        this.errorCode = errorCode;
        this.videoId = videoId;
        this.definition = definition;
    }


    /**
     * Only constructor that sets albumId and extra; policyId still needs its setter.
     */
    public ServiceException(String message, int errorCode, int videoId, String albumId, int definition, String extra) {
        super(message);
        this.errorCode = errorCode;
        this.videoId = videoId;
        this.albumId = albumId;
        this.definition = definition;
        this.extra = extra;
    }

    public String getAlbumId() {
        return albumId;
    }

    public int getDefinition() {
        return definition;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getExtra() {
        return extra;
    }

    public String getPolicyId() {
        return policyId;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }
}
