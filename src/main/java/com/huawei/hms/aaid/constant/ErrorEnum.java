/*
 * Maps a numeric push error code to a constant by a linear search of values(), and turns a
 * constant into an ApiException that carries its code and message.
 */
package com.huawei.hms.aaid.constant;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

/** Push error codes known to the SDK; any other code is ERROR_UNKNOWN. */
public enum ErrorEnum {
    ERROR_UNKNOWN(907122000, "");

    private final int code;
    private final String message;

    ErrorEnum(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * ERROR_UNKNOWN is the only constant, so every input, 907122000 included, returns it.
     */
    public static ErrorEnum fromCode(int code) {
        for (ErrorEnum e : values()) {
            if (e.code == code) {
                return e;
            }
        }
        return ERROR_UNKNOWN;
    }

    public ApiException toApiException() {
        return new ApiException(new Status(code, message));
    }
}
