/*
 * Fetches a configuration string from a server chosen by ServerManager, either blocking in
 * fetchConfig or on ScheduleQueue through fetchConfigAsync. fetchConfig builds a JSON request with
 * a nested content object, adds the caller's key, identifiers from DimManager, the app id and the
 * package name, and posts it with a PtRASCryptoInterceptor built from the ClientIdManager secret
 * and key. The value is read from the same nested key path in the reply. When a call fails with an
 * IOException and ServerManager agrees to switch, the request is rebuilt against the new server
 * URL and sent again.
 */
package com.getui.gtc.net;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.base.http.crypt.PtRASCryptoInterceptor;
import com.getui.gtc.base.util.ScheduleQueue;
import com.getui.gtc.clientid.ClientIdManager;
import com.getui.gtc.config.DimConfig;
import com.getui.gtc.dim.DimManager;
import com.getui.gtc.dim.DimRequest;
import com.getui.gtc.util.log.GtcLog;
import com.getui.gtc.server.ServerManager;

import java.io.IOException;

import org.json.JSONObject;

public final class ConfigFetcher {
    public interface ConfigCallback {
        void onResult(String config);
    }
    /**
     * Returns the string found at JSON_KEY_MAIN then JSON_KEY_INNER in the reply. It throws when
     * the reply's code is not 0, using the reply's message as the exception text. Any exception
     * that is not an IOException, or an IOException after which no other server is offered, goes
     * to the caller.
     */
    public static String fetchConfig(String key) throws Exception {
        final String JSON_KEY_MAIN = StringDecoder._se_v1("").intern();
        final String JSON_KEY_INNER = StringDecoder._se_v1("").intern();
        // Each pass asks ServerManager again for the server URL, so a pass after a successful
        // switchServer uses the new server. The loop ends only by returning a value or by
        // throwing.
        while (true) {
            final String serverName = StringDecoder._se_v1("").intern();
            final String serverUrl = ServerManager.getServer(serverName);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                JSONObject content = new JSONObject();
                jsonObject.put(JSON_KEY_MAIN, content);
                // A null or empty key leaves the inner field out of the request, while the reply
                // is still read at that inner field.
                if (!TextUtils.isEmpty(key)) {
                    content.put(JSON_KEY_INNER, key);
                }
                DimConfig.SingletonHolder.getInstance();
                // Each identifier lookup may take an expired cached value. Empty results are left
                // out of the request.
                String dimDevId = (String) DimManager.getInstance().get(
                        new DimRequest.Builder()
                                .key(StringDecoder._se_v1("").intern())
                                .useExpiredCacheForReserve(true)
                                .build());
                if (!TextUtils.isEmpty(dimDevId)) {
                    content.put(StringDecoder._se_v1("").intern(), dimDevId);
                }
                content.put(StringDecoder._se_v1("").intern(), ClientIdManager.appId);
                Context context = GtcProvider.context();
                content.put(StringDecoder._se_v1("").intern(), context.getPackageName());
                content.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                DimConfig.SingletonHolder.getInstance();
                String dimImei = (String) DimManager.getInstance().get(
                        new DimRequest.Builder()
                                .key(StringDecoder._se_v1("").intern())
                                .useExpiredCacheForReserve(true)
                                .build());
                if (!TextUtils.isEmpty(dimImei)) {
                    content.put(StringDecoder._se_v1("").intern(), dimImei);
                }
                DimConfig.SingletonHolder.getInstance();
                String dimImsi = (String) DimManager.getInstance().get(
                        new DimRequest.Builder()
                                .key(StringDecoder._se_v1("").intern())
                                .useExpiredCacheForReserve(true)
                                .build());
                if (!TextUtils.isEmpty(dimImsi)) {
                    content.put(StringDecoder._se_v1("").intern(), dimImsi);
                }
                String requestBody = jsonObject.toString();
                Request request = new Request.Builder()
                        .url(String.format(StringDecoder._se_v1("").intern(), serverUrl))
                        .method(StringDecoder._se_v1("").intern())
                        .body(RequestBody.create(
                                MediaType.parse(StringDecoder._se_v1("").intern()),
                                requestBody))
                        .cryptInterceptor(new PtRASCryptoInterceptor(ClientIdManager.appSecret, ClientIdManager.appKey))
                        .tag(StringDecoder._se_v1("").intern())
                        .build();
                // The request runs synchronously on the caller's thread, so fetchConfig must not
                // be called where blocking network work is not allowed.
                Response response = HttpClientHolder.client.newCall(request).execute();
                String responseStr = response.body().string();
                JSONObject responseJson = new JSONObject(responseStr);
                final String RESULT_CODE_KEY = StringDecoder._se_v1("").intern();
                final String RESULT_MESSAGE_KEY = StringDecoder._se_v1("").intern();
                int code = responseJson.getInt(RESULT_CODE_KEY);
                String message = responseJson.getString(RESULT_MESSAGE_KEY);
                // A reply with a non-zero code throws a plain Exception. The catch below rethrows
                // it, so a server-side error never leads to a server switch.
                if (code != 0) {
                    throw new Exception(message);
                }
                return responseJson.getJSONObject(JSON_KEY_MAIN).getString(JSON_KEY_INNER);
            } catch (Exception e) {
                // Only an IOException together with a true result from switchServer lets the loop
                // try again. For example, after a timeout on the first server, a true result gives
                // a log line naming both URLs and a new pass.
                if (!(e instanceof IOException) || !ServerManager.switchServer(serverName, serverUrl)) {
                    throw e;
                }
                String newServerUrl = ServerManager.getServer(serverName);
                String msg = new StringBuilder()
                        .append(StringDecoder._se_v1("").intern())
                        .append(serverUrl)
                        .append(StringDecoder._se_v1("").intern())
                        .append(newServerUrl)
                        .toString();
                GtcLog.logInfo(msg);
            }
        }
    }
    /**
     * Failures, Throwables included, are only logged with their message. The callback is then
     * never called. A null callback still lets the fetch run, but its result is dropped.
     */
    public static void fetchConfigAsync(final String key, final ConfigCallback callback) {
        ScheduleQueue.getInstance().addSchedule(new Runnable() {
            @Override
            public final void run() {
                try {
                    String result = fetchConfig(key);
                    if (callback != null) {
                        callback.onResult(result);
                    }
                } catch (Throwable e) {
                    String msg = new StringBuilder()
                            .append(StringDecoder._se_v1("").intern())
                            .append(e.getMessage())
                            .toString();
                    GtcLog.logInfo(msg);
                }
            }
        });
    }
}
