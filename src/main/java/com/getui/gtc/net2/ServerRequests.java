/*
 * Sends configuration requests through RequestBuilder and RequestExecutor and routes the outcome
 * to a caller's callback. Both methods pick a host from ServerManager, build a POST carrying
 * module name, client id, version and app id, attach a ConfigListener, and return whatever
 * RequestExecutor.execute returns for the GtcProvider context. fetchDefault also confirms the host
 * when a map result arrives and, on an I/O error, switches host and retries.
 */
package com.getui.gtc.net2;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.He72594ad;

import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.clientid.ClientIdManager;
import com.getui.gtc.internal.log.CoreLog;
import com.getui.gtc.server.ServerManager;

import java.io.IOException;
import java.util.Map;

/**
 * 处理服务器请求与结果
 */
public final class ServerRequests {

	/**
	 * Uses the SDK's own psUrl when set, otherwise a URL formatted from the looked-up host; errors
	 * are dropped with no retry.
	 */
	public static Map<String, String> fetchForSdk(SdkInfo sdkInfo, MapCallback callback) {
		String serviceName = He72594ad._se_v1("").intern();
		String host = ServerManager.getServer(serviceName);
		RequestBuilder.Builder builder = new RequestBuilder.Builder();
		String psUrl = sdkInfo.getPsUrl();
		String url;
		if (TextUtils.isEmpty(psUrl)) {
			url = String.format(He72594ad._se_v1("").intern(), host);
		} else {
			url = sdkInfo.getPsUrl();
		}
		RequestBuilder requestBuilder = builder.url(url).
				moduleName(sdkInfo.getModuleName()).
				cid(sdkInfo.getCid()).
				version(sdkInfo.getVersion()).
				appId(sdkInfo.getAppid()).post().
				listener(new ConfigListener() {

					@Override
					public void onError(Exception e) {

					}

					@Override
					public void onText(String content) {
						CoreLog.debug(He72594ad._se_v1("").intern().concat(String.valueOf(content)));
					}

					@Override
					public void onMaps(Map<String, String> normalMap, Map<String, String> encryptMap) {
						// The callback receives encryptMap only when normalMap is null and
						// encryptMap is not; any response with a normal map reaches no callback.
						if (normalMap == null) {
							if (encryptMap == null) {
								return;
							}
							if (callback != null) {
								callback.onResult(encryptMap);
							}
						}
					}
				}).build();
		Context context = GtcProvider.context();
		return RequestExecutor.execute(context, requestBuilder);
	}

	/**
	 * host is captured once per call, so each retry builds its URL from the newly switched server.
	 */
	public static Map<String, String> fetchDefault(final ConfigListener listener) {
		final String host = ServerManager.getServer(He72594ad._se_v1("").intern());
		RequestBuilder.Builder builder = new RequestBuilder.Builder();
		RequestBuilder requestBuilder = builder.moduleName(He72594ad._se_v1("").intern()).
				url(String.format(He72594ad._se_v1("").intern(), host)).
				appId(ClientIdManager.appId).
				cid(ClientIdManager.clientId).
				version(He72594ad._se_v1("").intern()).
				post().
				listener(new ConfigListener() {

					@Override
					public void onError(Exception e) {
						// Only I/O errors retry, and only while switchServer reports a switch,
						// which bounds the recursion; other errors reach no listener, and the
						// retry's return value is discarded.
						if (e instanceof IOException) {
							final String serviceName = He72594ad._se_v1("").intern();
							boolean switched = ServerManager.switchServer(serviceName, host);
							if (switched) {
								CoreLog.debug(new StringBuilder(He72594ad._se_v1("").intern()).append(host).append(He72594ad._se_v1("").intern()).append(ServerManager.getServer(serviceName)).toString());
								fetchDefault(listener);
							}
						}
					}

					@Override
					public void onText(String content) {
						CoreLog.debug(He72594ad._se_v1("").intern().concat(String.valueOf(content)));
						if (listener != null) {
							listener.onText(content);
						}
					}

					@Override
					public void onMaps(Map<String, String> normalMap, Map<String, String> encryptMap) {
						final String serviceName = He72594ad._se_v1("").intern();
						// A map response marks this host as working before the result is
						// forwarded.
						ServerManager.confirmServer(serviceName, host);
						if (listener != null) {
							listener.onMaps(normalMap, encryptMap);
						}
					}
				}).build();
		Context context = GtcProvider.context();
		return RequestExecutor.execute(context, requestBuilder);
	}

	public interface MapCallback {
		void onResult(Map<String, String> map);
	}
}
