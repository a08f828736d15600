/*
 * An immutable pair of a result code and a message, set once in the constructor and then only
 * read.
 */
package com.huawei.hms.support.api.client;

/** Result code and message of an API call. */
public class Status {
    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
