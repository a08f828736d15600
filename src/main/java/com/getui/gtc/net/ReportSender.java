/*
 * Sends a report snapshot of a given numeric type to a server chosen by ServerManager. send wraps
 * the encoded snapshot, the type and the client id in a JSON body and posts it with a
 * GtRASCryptoInterceptor. After the call completes it confirms the server to ServerManager. An
 * IOException may move the report to another server and retry, the same way ConfigFetcher does.
 * Other failures go to the caller after being logged.
 */
package com.getui.gtc.net;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.crypt.GtRASCryptoInterceptor;
import com.getui.gtc.base.util.io.IOUtils;
import com.getui.gtc.clientid.ClientIdManager;
import com.getui.gtc.util.log.GtcLog;
import com.getui.gtc.server.ServerManager;

import java.io.IOException;

import org.json.JSONObject;

public final class ReportSender {

    public static void send(String snapshotJson, int type) throws Exception {
        final String tag = StringDecoder._se_v1("").intern();
        while (true) {
            final String serverName = StringDecoder._se_v1("").intern();
            final String serverUrl = ServerManager.getServer(serverName);
            try {
                Request.Builder builder = new Request.Builder()
                        .url(String.format(StringDecoder._se_v1("").intern(), serverUrl))
                        .method(StringDecoder._se_v1("").intern());
                MediaType mediaType = MediaType.parse(StringDecoder._se_v1("").intern());
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                jsonObject.put(StringDecoder._se_v1("").intern(), String.valueOf(type));
                jsonObject.put(StringDecoder._se_v1("").intern(), ClientIdManager.clientId);
                // getBytes uses the platform default charset. The bytes are encoded by
                // IOUtils.encode with flag 0 before going into the JSON body.
                byte[] snapshotBytes = snapshotJson.getBytes();
                byte[] encodedBytes = IOUtils.encode(snapshotBytes, 0);
                String encoded = new String(encodedBytes, StringDecoder._se_v1("").intern());
                jsonObject.put(StringDecoder._se_v1("").intern(), encoded);
                String body = jsonObject.toString();
                Request request = builder.body(RequestBody.create(mediaType, body))
                        .cryptInterceptor(new GtRASCryptoInterceptor(ClientIdManager.appSecret, ClientIdManager.appKey))
                        .tag(new StringBuilder(StringDecoder._se_v1("").intern())
                                .append(type).append(StringDecoder._se_v1("").intern())
                                .toString())
                        .build();
                // The full snapshot text is written to the debug log before the request is sent.
                GtcLog.logDebug(new StringBuilder(tag)
                        .append(type)
                        .append(StringDecoder._se_v1("").intern())
                        .append(snapshotJson)
                        .toString());
                // The response is not read. Any call that returns without throwing counts as a
                // success, and only then is the server confirmed to ServerManager.
                HttpClientHolder.client.newCall(request).execute();
                ServerManager.confirmServer(serverName, serverUrl);
                break;
            } catch (Exception e) {
                GtcLog.logWarn(new StringBuilder(tag)
                        .append(type)
                        .append(StringDecoder._se_v1("").intern())
                        .append(e.getMessage())
                        .toString());
                // Every failure is logged with its message first. Then only an IOException for
                // which switchServer returns true leads to another pass against the new server
                // URL. A null snapshotJson, for example, fails inside the try, is logged and is
                // rethrown.
                if (!(e instanceof IOException) || !ServerManager.switchServer(serverName, serverUrl)) {
                    throw e;
                }
                String newServerUrl = ServerManager.getServer(serverName);
                String msg = new StringBuilder(tag)
                        .append(type)
                        .append(StringDecoder._se_v1("").intern())
                        .append(serverUrl)
                        .append(StringDecoder._se_v1("").intern())
                        .append(newServerUrl)
                        .toString();
                GtcLog.logWarn(msg);
            }
        }
    }
}
