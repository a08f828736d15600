package com.meizu.cloud.pushsdk.crypto;

import apkmanager.stringen.v1.He72594ad;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpResponse {

    private final int statusCode;
    private final String body;

    /**
     * Creates a new object with the specified status code and body.
     * @param statusCode the status code.
     * @param body the body.
     */
    public HttpResponse (int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(He72594ad._se_v1("").intern(), statusCode);
            jsonObject.put(He72594ad._se_v1("").intern(), body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return He72594ad._se_v1("").intern() + jsonObject.toString();
    }
}
