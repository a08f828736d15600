/*
 * Its message joins the status code and the status message with a colon; for example, code
 * 907122000 with an empty message gives "907122000: ".
 */
package com.huawei.hms.common;

import com.huawei.hms.support.api.client.Status;

/** A failed API call, carrying its Status. */
public class ApiException extends Exception {
    private final Status status;

    public ApiException(Status status) {
        super(status.getStatusCode() + ": " + status.getStatusMessage());
        this.status = status;
    }

    public int getStatusCode() {
        return status.getStatusCode();
    }
}
