/*
 * Builds signed HTTP calls to the push service's endpoints. The constructor fixes one URL per
 * endpoint by joining a decoded host prefix to a decoded suffix, choosing a second prefix when
 * MzSystemUtils.isOverseas() is true, and calls NetworkClient.initialize(). Each build method then
 * follows the same path: it puts the request fields into an insertion-ordered map, signs that map
 * with SignUtils, copies it and adds the signature, logs the result, and sends it through
 * NetworkClient as a GET, POST or file upload. The URL fields are the only state the methods
 * share, and after the constructor only the constructor writes them.
 */
package com.meizu.cloud.pushsdk.platform.request;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.networking.http.HttpCall;
import com.meizu.cloud.pushsdk.networking.NetworkClient;
import com.meizu.cloud.pushsdk.platform.SignUtils;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class PushRequestFactory {

	/**
	 * A field initializer runs before the constructor body, so this domestic prefix is already set
	 * when the constructor first joins it to each suffix.
	 */
	private String urlPrefix = StringDecoder._se_v1("").intern();
	private String registerUrl;
	private String unregisterUrl;
	private String statusUrl;
	private String tagUrl;
	private String notifyUrl;
	private String messageUrl;
	private String feedbackUrl;
	private String clickUrl;
	private String reportUrl;
	private String subscribeUrl;
	private String pushUrl;
	private String logUrl;
	private String configUrl;
	private String statsUrl;

    /**
     * The context argument is not read. The suffixes are locals because only the constructor needs
     * them, once for the domestic URLs and once more if the overseas branch rebuilds them.
     */
    public PushRequestFactory(Context context){

		String registerUrlSuffix = StringDecoder._se_v1("").intern();
		String unregisterUrlSuffix = StringDecoder._se_v1("").intern();
		String statusUrlSuffix = StringDecoder._se_v1("").intern();
		String tagUrlSuffix = StringDecoder._se_v1("").intern();
		String notifyUrlSuffix = StringDecoder._se_v1("").intern();
		String messageUrlSuffix = StringDecoder._se_v1("").intern();
		String feedbackUrlSuffix = StringDecoder._se_v1("").intern();
		String clickUrlSuffix = StringDecoder._se_v1("").intern();
		String reportUrlSuffix = StringDecoder._se_v1("").intern();
		String subscribeUrlSuffix = StringDecoder._se_v1("").intern();
		String pushUrlSuffix = StringDecoder._se_v1("").intern();
		String logUrlSuffix = StringDecoder._se_v1("").intern();
		String configUrlSuffix = StringDecoder._se_v1("").intern();
		String statsUrlSuffix = StringDecoder._se_v1("").intern();
		// Each URL is a fixed string made by concatenation here, so a later change to urlPrefix
		// alone would not reach it; that is why the overseas branch rebuilds every URL.
		registerUrl = urlPrefix + registerUrlSuffix;
		unregisterUrl = urlPrefix + unregisterUrlSuffix;
		statusUrl = urlPrefix + statusUrlSuffix;
		tagUrl = urlPrefix + tagUrlSuffix;
		notifyUrl = urlPrefix + notifyUrlSuffix;
		messageUrl = urlPrefix + messageUrlSuffix;
		feedbackUrl = urlPrefix + feedbackUrlSuffix;
		clickUrl = urlPrefix + clickUrlSuffix;
		reportUrl = urlPrefix + reportUrlSuffix;
		subscribeUrl = urlPrefix + subscribeUrlSuffix;
		pushUrl = urlPrefix + pushUrlSuffix;
		logUrl = urlPrefix + logUrlSuffix;
		configUrl = urlPrefix + configUrlSuffix;
		statsUrl = urlPrefix + statsUrlSuffix;
		// This runs in the constructor, so NetworkClient is initialized before any build method on
		// this instance calls NetworkClient.post, get or upload.
		NetworkClient.initialize();
		// Overseas devices use a different host prefix for every endpoint
		if(MzSystemUtils.isOverseas()) {
			// The overseas prefix replaces the field. The 14 assignments below then overwrite the
			// domestic URLs, so the last assignment wins.
			urlPrefix = StringDecoder._se_v1("").intern();
			registerUrl = urlPrefix + registerUrlSuffix;
			unregisterUrl = urlPrefix + unregisterUrlSuffix;
			statusUrl = urlPrefix + statusUrlSuffix;
			tagUrl = urlPrefix + tagUrlSuffix;
			notifyUrl = urlPrefix + notifyUrlSuffix;
			messageUrl = urlPrefix + messageUrlSuffix;
			feedbackUrl = urlPrefix + feedbackUrlSuffix;
			clickUrl = urlPrefix + clickUrlSuffix;
			reportUrl = urlPrefix + reportUrlSuffix;
			subscribeUrl = urlPrefix + subscribeUrlSuffix;
			pushUrl = urlPrefix + pushUrlSuffix;
			logUrl = urlPrefix + logUrlSuffix;
			configUrl = urlPrefix + configUrlSuffix;
			statsUrl = urlPrefix + statsUrlSuffix;
		}

	}

	/**
	 * Signs appId and pushId with appSecret and POSTs them to registerUrl. It returns whatever
	 * HttpCall execute() gives back.
	 */
	public HttpCall buildRegisterRequest(String appId, String appSecret, String pushId) {

		String appId_v2 = StringDecoder._se_v1("").intern();
		String pushId_v2 = StringDecoder._se_v1("").intern();
		// LinkedHashMap keeps insertion order, so any code that iterates the map sees appId's key
		// first and pushId's key second. Reordering these puts changes what SignUtils and
		// addParams receive in sequence.
		Map<String, String> signeParams = new LinkedHashMap<>();
		signeParams.put(appId_v2, appId);
		signeParams.put(pushId_v2, pushId);
		// The copy is taken before signing, so the signature entry added below goes only into
		// requestParams and is never part of its own signed input. The declared type is HashMap,
		// but the object is a LinkedHashMap, so order is kept. For example, with appId "100" and
		// pushId "abc", signeParams holds 2 entries and requestParams ends with 3, the signature
		// last.
		HashMap<String, String> requestParams = new LinkedHashMap<>(signeParams);
		// The secret is passed only to SignUtils. It is not itself put into the parameters of this
		// request.
		String sign = SignUtils.sign(signeParams, appSecret);
		String sign_v2 = StringDecoder._se_v1("").intern();
		requestParams.put(sign_v2, sign);

		String TAG = StringDecoder._se_v1("").intern();
		// The logged text includes the signature, because requestParams already holds it at this
		// point.
		String logs = StringDecoder._se_v1("").intern() + requestParams;
		DebugLogger.i(TAG, logs);
		return NetworkClient.post(registerUrl).addParams(requestParams).build().execute();

	}

	/**
	 * Same signing path as registration, with two more fields. Status is sent as its decimal text,
	 * so 2 becomes "2", and the boolean picks one of two decoded values.
	 */
	public HttpCall buildNotifyRequest(String appId, String appSecret, String pushId, int status, boolean switchNotifyMessage) {

		String appId_v2 = StringDecoder._se_v1("").intern();
		String pushId_v2 = StringDecoder._se_v1("").intern();
		String notificationStatus_v2 = StringDecoder._se_v1("").intern();
		String allowNotify_v2 = StringDecoder._se_v1("").intern();
		// Both branches are decoded strings, so the server receives text, not a Java boolean.
		String switchNotifyMessage_v2 = switchNotifyMessage ? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern();
		Map<String, String> signeParams = new LinkedHashMap<>();
		signeParams.put(appId_v2, appId);
		signeParams.put(pushId_v2, pushId);
		signeParams.put(notificationStatus_v2, String.valueOf(status));
		signeParams.put(allowNotify_v2, switchNotifyMessage_v2);
		HashMap<String, String> requestParams = new LinkedHashMap<>(signeParams);
		String sign = SignUtils.sign(signeParams, appSecret);
		String sign_v2 = StringDecoder._se_v1("").intern();
		requestParams.put(sign_v2, sign);

		String TAG = StringDecoder._se_v1("").intern();
		// Unlike most of the other methods, this log line starts with the target URL.
		String logs = notifyUrl + StringDecoder._se_v1("").intern() + requestParams;
		DebugLogger.i(TAG, logs);
		return NetworkClient.post(notifyUrl).addParams(requestParams).build().execute();

	}

	/**
	 * Differs from the other builders in three ways. It signs with a decoded fixed key instead of
	 * appSecret, it includes appSecret itself as a signed field, and it posts to a decoded literal
	 * URL rather than a field, so the overseas switch in the constructor does not affect it.
	 */
	public HttpCall<String> buildUploadRequest(String appId, String appSecret, String token, File file) {

		String appId_v2 = StringDecoder._se_v1("").intern();
		String appSecret_v2 = StringDecoder._se_v1("").intern();
		Map<String, String> signeParams = new LinkedHashMap<>();
		signeParams.put(appId_v2, appId);
		signeParams.put(appSecret_v2, appSecret);
		HashMap<String, String> requestParams = new LinkedHashMap<>(signeParams);
		// Because only appId and appSecret are in signeParams, the token added below is sent but
		// is not covered by the signature.
		String sign = SignUtils.sign(signeParams, StringDecoder._se_v1("").intern());
		String sign_v2 = StringDecoder._se_v1("").intern();
		requestParams.put(sign_v2, sign);
		// TextUtils.isEmpty is true for null and for "", so the token field is left out entirely
		// in both cases rather than sent empty.
		if (!TextUtils.isEmpty(token)) {
			String token_v2 = StringDecoder._se_v1("").intern();
			requestParams.put(token_v2, token);
		}

		String TAG = StringDecoder._se_v1("").intern();
		String logs = StringDecoder._se_v1("").intern() + requestParams;
		DebugLogger.i(TAG, logs);
		// The file goes under its own decoded part name, separate from the form parameters added
		// by addParams.
		return NetworkClient.upload(StringDecoder._se_v1("").intern()).addParams(requestParams).addFile(StringDecoder._se_v1("").intern(), file).build().execute();

	}

	/**
	 * All three of appId, pushId and token are signed here, unlike the upload request, where the
	 * token falls outside the signature.
	 */
	public HttpCall buildFeedbackRequest(String appId, String appSecret, String pushId, String token) {

		String appId_v2 = StringDecoder._se_v1("").intern();
		String pushId_v2 = StringDecoder._se_v1("").intern();
		String token_v2 = StringDecoder._se_v1("").intern();
		Map<String, String> signeParams = new LinkedHashMap<>();
		signeParams.put(appId_v2, appId);
		signeParams.put(pushId_v2, pushId);
		signeParams.put(token_v2, token);
		HashMap<String, String> requestParams = new LinkedHashMap<>(signeParams);
		String sign = SignUtils.sign(signeParams, appSecret);
		String sign_v2 = StringDecoder._se_v1("").intern();
		requestParams.put(sign_v2, sign);

		String TAG = StringDecoder._se_v1("").intern();
		String logs = StringDecoder._se_v1("").intern() + requestParams;
		DebugLogger.i(TAG, logs);
		return NetworkClient.post(feedbackUrl).addParams(requestParams).build().execute();

	}

	/**
	 * Like buildNotifyRequest without the status field; its log line also starts with the target
	 * URL.
	 */
	public HttpCall buildMessageRequest(String appId, String appSecret, String pushId, boolean switchNotifyMessage) {

		String appId_v2 = StringDecoder._se_v1("").intern();
		String pushId_v2 = StringDecoder._se_v1("").intern();
		String allowNotify_v2 = StringDecoder._se_v1("").intern();
		String switchNotifyMessage_v2 = switchNotifyMessage ? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern();
		Map<String, String> signeParams = new LinkedHashMap<>();
		signeParams.put(appId_v2, appId);
		signeParams.put(pushId_v2, pushId);
		signeParams.put(allowNotify_v2, switchNotifyMessage_v2);
		HashMap<String, String> requestParams = new LinkedHashMap<>(signeParams);
		String sign = SignUtils.sign(signeParams, appSecret);
		String sign_v2 = StringDecoder._se_v1("").intern();
		requestParams.put(sign_v2, sign);

		String TAG = StringDecoder._se_v1("").intern();
		String logs = messageUrl + StringDecoder._se_v1("").intern() + requestParams;
		DebugLogger.i(TAG, logs);
		return NetworkClient.post(messageUrl).addParams(requestParams).build().execute();

	}

	/**
	 * Sent with NetworkClient.get instead of post, so the same signed map goes to unregisterUrl
	 * through the GET builder.
	 */
	public HttpCall buildUnregisterRequest(String appId, String appSecret, String pushId) {

		String appId_v2 = StringDecoder._se_v1("").intern();
		String pushId_v2 = StringDecoder._se_v1("").intern();
		Map<String, String> signeParams = new LinkedHashMap<>();
		signeParams.put(appId_v2, appId);
		signeParams.put(pushId_v2, pushId);
		HashMap<String, String> requestParams = new LinkedHashMap<>(signeParams);
		String sign = SignUtils.sign(signeParams, appSecret);
		String sign_v2 = StringDecoder._se_v1("").intern();
		requestParams.put(sign_v2, sign);

		String TAG = StringDecoder._se_v1("").intern();
		String logs = StringDecoder._se_v1("").intern() + requestParams;
		DebugLogger.i(TAG, logs);
		return NetworkClient.get(unregisterUrl).addParams(requestParams).build().execute();

	}

	/**
	 * The message argument is signed and sent under the decoded message-id key.
	 */
	public HttpCall buildClickRequest(String appId, String appSecret, String pushId, String message) {

		String appId_v2 = StringDecoder._se_v1("").intern();
		String pushId_v2 = StringDecoder._se_v1("").intern();
		String messageId_v2 = StringDecoder._se_v1("").intern();
		Map<String, String> signeParams = new LinkedHashMap<>();
		signeParams.put(appId_v2, appId);
		signeParams.put(pushId_v2, pushId);
		signeParams.put(messageId_v2, message);
		HashMap<String, String> requestParams = new LinkedHashMap<>(signeParams);
		String sign = SignUtils.sign(signeParams, appSecret);
		String sign_v2 = StringDecoder._se_v1("").intern();
		requestParams.put(sign_v2, sign);

		String TAG = StringDecoder._se_v1("").intern();
		String logs = StringDecoder._se_v1("").intern() + requestParams;
		DebugLogger.i(TAG, logs);
		return NetworkClient.post(clickUrl).addParams(requestParams).build().execute();

	}

	/**
	 * Uses GET, like unregister and subscribe, and signs only appId and pushId.
	 */
	public HttpCall buildTagRequest(String appId, String appSecret, String pushId) {

		String appId_v2 = StringDecoder._se_v1("").intern();
		String pushId_v2 = StringDecoder._se_v1("").intern();
		Map<String, String> signeParams = new LinkedHashMap<>();
		signeParams.put(appId_v2, appId);
		signeParams.put(pushId_v2, pushId);
		HashMap<String, String> requestParams = new LinkedHashMap<>(signeParams);
		String sign = SignUtils.sign(signeParams, appSecret);
		String sign_v2 = StringDecoder._se_v1("").intern();
		requestParams.put(sign_v2, sign);

		String TAG = StringDecoder._se_v1("").intern();
		String logs = StringDecoder._se_v1("").intern() + requestParams;
		DebugLogger.i(TAG, logs);
		return NetworkClient.get(tagUrl).addParams(requestParams).build().execute();

	}

	/**
	 * The message text is part of the signed input, so any change to it between signing and
	 * sending would invalidate the signature.
	 */
	public HttpCall buildPushRequest(String appId, String appSecret, String pushId, String message) {

		String appId_v2 = StringDecoder._se_v1("").intern();
		String pushId_v2 = StringDecoder._se_v1("").intern();
		String pushContent_v2 = StringDecoder._se_v1("").intern();
		Map<String, String> signeParams = new LinkedHashMap<>();
		signeParams.put(appId_v2, appId);
		signeParams.put(pushId_v2, pushId);
		signeParams.put(pushContent_v2, message);
		HashMap<String, String> requestParams = new LinkedHashMap<>(signeParams);
		String sign = SignUtils.sign(signeParams, appSecret);
		String sign_v2 = StringDecoder._se_v1("").intern();
		requestParams.put(sign_v2, sign);

		String TAG = StringDecoder._se_v1("").intern();
		String logs = StringDecoder._se_v1("").intern() + requestParams;
		DebugLogger.i(TAG, logs);
		return NetworkClient.post(pushUrl).addParams(requestParams).build().execute();

	}

	/**
	 * Same two-field signed POST as registration, sent to reportUrl.
	 */
	public HttpCall buildReportRequest(String appId, String appSecret, String pushId) {

		String appId_v2 = StringDecoder._se_v1("").intern();
		String pushId_v2 = StringDecoder._se_v1("").intern();
		Map<String, String> signeParams = new LinkedHashMap<>();
		signeParams.put(appId_v2, appId);
		signeParams.put(pushId_v2, pushId);
		HashMap<String, String> requestParams = new LinkedHashMap<>(signeParams);
		String sign = SignUtils.sign(signeParams, appSecret);
		String sign_v2 = StringDecoder._se_v1("").intern();
		requestParams.put(sign_v2, sign);

		String TAG = StringDecoder._se_v1("").intern();
		String logs = StringDecoder._se_v1("").intern() + requestParams;
		DebugLogger.i(TAG, logs);
		return NetworkClient.post(reportUrl).addParams(requestParams).build().execute();

	}

	/**
	 * The message is signed as log content and POSTed to logUrl.
	 */
	public HttpCall buildLogRequest(String appId, String appSecret, String pushId, String message) {

		String appId_v2 = StringDecoder._se_v1("").intern();
		String pushId_v2 = StringDecoder._se_v1("").intern();
		String logContent_v2 = StringDecoder._se_v1("").intern();
		Map<String, String> signeParams = new LinkedHashMap<>();
		signeParams.put(appId_v2, appId);
		signeParams.put(pushId_v2, pushId);
		signeParams.put(logContent_v2, message);
		HashMap<String, String> requestParams = new LinkedHashMap<>(signeParams);
		String sign = SignUtils.sign(signeParams, appSecret);
		String sign_v2 = StringDecoder._se_v1("").intern();
		requestParams.put(sign_v2, sign);

		String TAG = StringDecoder._se_v1("").intern();
		String logs = StringDecoder._se_v1("").intern() + requestParams;
		DebugLogger.i(TAG, logs);
		return NetworkClient.post(logUrl).addParams(requestParams).build().execute();

	}

	/**
	 * Signed GET to subscribeUrl, built the same way as buildTagRequest.
	 */
	public HttpCall buildSubscribeRequest(String appId, String appSecret, String pushId) {

		String appId_v2 = StringDecoder._se_v1("").intern();
		String pushId_v2 = StringDecoder._se_v1("").intern();
		Map<String, String> signeParams = new LinkedHashMap<>();
		signeParams.put(appId_v2, appId);
		signeParams.put(pushId_v2, pushId);
		HashMap<String, String> requestParams = new LinkedHashMap<>(signeParams);
		String sign = SignUtils.sign(signeParams, appSecret);
		String sign_v2 = StringDecoder._se_v1("").intern();
		requestParams.put(sign_v2, sign);

		String TAG = StringDecoder._se_v1("").intern();
		String logs = StringDecoder._se_v1("").intern() + requestParams;
		DebugLogger.i(TAG, logs);
		return NetworkClient.get(subscribeUrl).addParams(requestParams).build().execute();

	}
}
