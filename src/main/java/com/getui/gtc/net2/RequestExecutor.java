package com.getui.gtc.net2;

import android.content.Context;
import android.net.Uri;

import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.net.HttpClientHolder;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Runs a module-config request through the shared client. The module, client id, version, app id
 * and package go as JSON (POST) or url parameters (GET); the answer is a JSON object whose "config"
 * object holds the plain values and whose "encrypted" object holds the values still encrypted.
 * Returns the plain map, or the encrypted one when there is no plain one; null on error.
 */
public final class RequestExecutor {
    private RequestExecutor() {
    }

    public static Map<String, String> execute(Context context, RequestBuilder rb) {
        try {
            JSONObject params = new JSONObject();
            params.put("moduleName", rb.moduleName);
            params.put("cid", rb.cid);
            params.put("version", rb.version);
            params.put("appId", rb.appId);
            params.put("pkg", context.getPackageName());
            Request.Builder builder = new Request.Builder();
            if (rb.post) {
                builder.url(rb.url).method("POST")
                        .body(RequestBody.create(MediaType.parse("application/json"), params.toString()));
            } else {
                Uri.Builder uri = Uri.parse(rb.url).buildUpon();
                for (Iterator<String> it = params.keys(); it.hasNext(); ) {
                    String key = it.next();
                    uri.appendQueryParameter(key, params.optString(key));
                }
                builder.url(uri.build().toString()).method("GET");
            }
            Response response = HttpClientHolder.client.newCall(builder.build()).execute();
            String text = response.body().string();
            if (rb.listener != null) {
                rb.listener.onText(text);
            }
            JSONObject json = new JSONObject(text);
            Map<String, String> normal = toMap(json.optJSONObject("config"));
            Map<String, String> encrypted = toMap(json.optJSONObject("encrypted"));
            if (rb.listener != null) {
                rb.listener.onMaps(normal, encrypted);
            }
            return normal != null ? normal : encrypted;
        } catch (Exception e) {
            if (rb.listener != null) {
                rb.listener.onError(e);
            }
            return null;
        }
    }

    private static Map<String, String> toMap(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        for (Iterator<String> it = obj.keys(); it.hasNext(); ) {
            String key = it.next();
            map.put(key, obj.optString(key));
        }
        return map;
    }
}
