/*
 * Mutable value holder with public fields and matching getters, and a toString that prints all
 * three fields.
 */
package error;

/**
 * An API failure as the subscribers hand it to the views: a code ("1000" no network, "1001" request
 * failed, "1002" no data, or the server's own result code), a message to show and the raw detail.
 */
public class ApiError {
    /**
     * code is a string, so a server result code is kept as given, next to the local codes.
     */
    public String code;
    public String message;
    public String detail;

    public ApiError(String code, String message) {
        // The two-argument form leaves detail null.
        this(code, message, null);
    }

    public ApiError(String code, String message, String detail) {
        this.code = code;
        this.message = message;
        this.detail = detail;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the same value as getMessage; both read the message field.
     */
    public String getErrorMessage() {
        return message;
    }

    public String getDetail() {
        return detail;
    }

    @Override
    public String toString() {
        // Null fields print as the word null.
        return "ApiError{code=" + code + ", message=" + message + ", detail=" + detail + "}";
    }
}
