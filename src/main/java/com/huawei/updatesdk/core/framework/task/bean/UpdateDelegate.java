package com.huawei.updatesdk.core.framework.task.bean;

import org.json.JSONObject;

/**
 * A store response: the engine's response code (0 ok, 1 failed, 2 timeout, 3 no network, 5 bad
 * parameter, 6 index), its result code and the HTTP status, with the JSON body it was read from.
 */
public class UpdateDelegate {
    public enum ResultCode {
        CONNECT_FAILED, PARAM_ERROR, INTERNAL_ERROR, INDEX_ERROR, INTERRUPTED, IO_ERROR, NO_NETWORK,
        INVALID_RESPONSE
    }

    private int responseCode;

    private ResultCode resultCode;

    private String errorMessage;

    private int httpStatusCode;

    protected JSONObject json;

    public void fromJson(JSONObject json) throws Exception {
        this.json = json;
    }

    public String toJson() {
        return json == null ? null : json.toString();
    }

    public boolean isSuccess() {
        return responseCode == 0 && httpStatusCode == 200;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public ResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(ResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public void setHttpStatusCode(int httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }
}
