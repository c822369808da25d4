package com.brivelor.cloud.storage.exception.app;

/**
 * HTTP 404: something the request names does not exist. {@link #getReason()} says what, from the
 * errorCode of the server's error document.
 */
public class NotFoundException extends AppException {

    private static final long serialVersionUID = 1L;

    /** What was not found. Server error codes without a value of their own map to UNKNOWN. */
    public enum Reason {
        PUSH_SUBSCRIPTION_NOT_FOUND,
        OBJECT_BODY_NOT_FOUND,
        OBJECT_NOT_FOUND,
        BUCKET_NOT_FOUND,
        TOPIC_NOT_FOUND,
        UNKNOWN;

        /** @return the value named by a server errorCode, UNKNOWN for null or unknown codes. */
        public static Reason fromErrorCode(String errorCode) {
            if (errorCode != null) {
                for (Reason r : values()) {
                    if (r.name().equals(errorCode)) {
                        return r;
                    }
                }
            }
            return UNKNOWN;
        }
    }

    private final Reason reason;

    /**
     * @param message detail message.
     * @param body response body, or null when the library raises this itself.
     * @param reason what was not found; null is taken as UNKNOWN.
     * @param cause the underlying error, or null.
     */
    public NotFoundException(String message, String body, Reason reason, Throwable cause) {
        super(message, body, cause);
        this.reason = reason == null ? Reason.UNKNOWN : reason;
    }

    /** @return what was not found, never null. */
    public Reason getReason() {
        return reason;
    }
}
