/*
 * Describes one failed push server call in one of three ways: the exception that stopped it, the
 * HTTP response code, or the code together with the body. Callers read the fields through the
 * getters, and getErrorMessage picks the best text available.
 */
package com.meizu.cloud.pushsdk.networking.error;

/** A failed push server call: the HTTP code and body, or the exception that stopped it. */
public class PushApiError extends Exception {
    private int errorCode;
    private String errorBody;
    private String errorDetail;

    /**
     * The error code stays 0 and the body stays null. Throwable(cause) takes cause.toString() as
     * its message, so getErrorMessage returns the same text as errorDetail.
     */
    public PushApiError(Exception cause) {
        super(cause);
        errorDetail = String.valueOf(cause);
    }

    /**
     * Only the status code is kept. The response body is never read, so getErrorMessage falls back
     * to "HTTP <code>".
     */
    public PushApiError(com.meizu.cloud.pushsdk.networking.http.HttpResponse response) {
        super("HTTP " + response.code());
        this.errorCode = response.code();
    }

    public PushApiError(int errorCode, String errorBody) {
        super("HTTP " + errorCode);
        this.errorCode = errorCode;
        this.errorBody = errorBody;
    }

    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public String getErrorBody() { return errorBody; }
    public void setErrorBody(String errorBody) { this.errorBody = errorBody; }
    public String getErrorDetail() { return errorDetail; }
    public void setErrorDetail(String errorDetail) { this.errorDetail = errorDetail; }

    /**
     * For example, a 500 with no body gives "HTTP 500".
     */
    public String getErrorMessage() {
        return errorBody != null ? errorBody : getMessage();
    }
}
