/*
 * Downloads an encrypted payload asynchronously and decrypts it with a key given in Base64. The
 * AES-style key and the IV are both derived from the decoded key bytes through CryptTools. The
 * decrypted text is logged and passed to the callback. Failed downloads are retried after a
 * growing delay. A static counter shared by all calls tracks the retries, and any response resets
 * it.
 */
package com.getui.gtc.net;

import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.http.Call;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.util.log.GtcLog;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public final class SecureFetcher {

    /**
     * Shared across every fetchSecure call, so concurrent fetches use up and reset one common
     * retry budget.
     */
    private static int retryCount = 0;

    public static int getRetryCount() {
        return retryCount;
    }

    public static int incrementRetry() {
        // Returns the count before the increment.
        return retryCount++;
    }

    public static int resetRetry() {
        retryCount = 0;
        return 0;
    }

    public interface DecryptCallback {
        void onDecrypted(String content);
    }

    public static void fetchSecure(final String url, final String encryptedKey, final DecryptCallback callback) {
        Request request = new Request.Builder()
                .url(url)
                .method(StringDecoder._se_v1("").intern())
                .tag(StringDecoder._se_v1("").intern())
                .build();
        HttpClientHolder.client.newCall(request).enqueue(new Call.Callback() {
            @Override
            public void onFailure(Call call, Exception e) {
                String msg = new StringBuilder()
                        .append(StringDecoder._se_v1("").intern())
                        .append(call.request().url())
                        .toString();
                GtcLog.logWarn(msg);
                GtcLog.logError(e);
                // With at most three retries, the counter reaches 1, 2 and 3, giving waits of
                // 5000, 10000 and 15000 ms. The sleep blocks the thread that delivers this
                // callback. After the third failed retry, no further attempt is made and the
                // callback is never called.
                if (getRetryCount() < 3) {
                    incrementRetry();
                    try {
                        Thread.sleep(getRetryCount() * 5000);
                    } catch (InterruptedException e2) {
                    }
                    SecureFetcher.fetchSecure(url, encryptedKey, callback);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Any response, whatever its content, resets the shared counter before decryption
                // is tried.
                resetRetry();
                byte[] body = response.getBody();
                try {
                    // The IV comes from a digest of the same key bytes used for the key. Bad
                    // Base64 or a failed decryption is only logged, and the callback is not
                    // called.
                    final byte[] keyBytes = Base64.decode(encryptedKey, Base64.NO_WRAP);
                    final SecretKey secretKey = CryptTools.wrapperKey(StringDecoder._se_v1("").intern(), keyBytes);
                    byte[] ivBytes = CryptTools.digest(StringDecoder._se_v1("").intern(), keyBytes);
                    IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
                    byte[] decryptedBytes = CryptTools.decrypt(StringDecoder._se_v1("").intern(), secretKey, ivSpec, body);
                    String content = new String(decryptedBytes);
                    String msg = new StringBuilder()
                            .append(StringDecoder._se_v1("").intern())
                            .append(call.request().url())
                            .append(StringDecoder._se_v1("").intern())
                            .append(content)
                            .toString();
                    GtcLog.logDebug(msg);
                    if (callback != null) {
                        callback.onDecrypted(content);
                    }
                } catch (Throwable e) {
                    GtcLog.logError(e);
                }
            }
        });
    }
}
