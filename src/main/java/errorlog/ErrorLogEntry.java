/*
 * Plain value object: url and type are fixed by the constructor, while code, message and time have
 * setters, so an entry can be refreshed in place when the same error happens again.
 */
package errorlog;

/**
 * One entry of the developer network error log (stored as JSON): the request URL, the error code
 * and message, when it last happened and the kind of error.
 */
public class ErrorLogEntry {
    private String url;
    private String code;
    private String message;
    private long time;
    /**
     * An int kind code; this class defines none of its values.
     */
    private int type;

    public ErrorLogEntry(String url, String code, String message, long time, int type) {
        this.url = url;
        this.code = code;
        this.message = message;
        this.time = time;
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }
}
