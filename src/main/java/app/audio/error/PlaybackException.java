/*
 * Unchecked exception for playback failures that carries optional context alongside its message:
 * an error code, policy and rate-key strings, audio and album ids, and a free-form extra string.
 * The four constructors fill growing subsets of these fields. Every field also has a public getter
 * and setter, so code that catches the exception can read or amend the context after construction.
 */
package app.audio.error;

public class PlaybackException extends RuntimeException {
    private int errorCode;
    private String policyId;
    private int audioId;
    private long albumId;
    private String rateKey;
    private String extra;

    /**
     * Fields that a constructor does not set keep Java defaults: zero for errorCode, audioId and
     * albumId, and null for the strings. A zero code therefore cannot be told apart from an unset
     * one.
     */
    public PlaybackException(String message){
        super(message);
    }
    public PlaybackException(String message, int errorCode){
        super(message);
        this.errorCode = errorCode;
    }
    public PlaybackException(String message, int errorCode, int audioId){
        super(message);
        this.errorCode = errorCode;
        this.audioId = audioId;
    }
    public PlaybackException(String message, int errorCode, String policyId, int audioId, long albumId, String rateKey, String extra){
        super(message);
        this.errorCode = errorCode;
        this.policyId = policyId;
        this.audioId = audioId;
        this.albumId = albumId;
        this.rateKey = rateKey;
        this.extra = extra;
    }
    public long getAlbumId() {
        return albumId;
    }

    public int getAudioId() {
        return audioId;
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

    public String getRateKey() {
        return rateKey;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setAudioId(int audioId) {
        this.audioId = audioId;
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

    public void setRateKey(String rateKey) {
        this.rateKey = rateKey;
    }
}
