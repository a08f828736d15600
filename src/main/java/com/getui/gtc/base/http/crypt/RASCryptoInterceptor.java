/*
 * Sits last in a Call's chain. For each request it adds the appkey parameter and swaps any body
 * for its encrypted form, keeping the media type, before passing the request on. When the subclass
 * asks for it, the answer is decrypted using the same layout. Every failure that is not an
 * IOException is wrapped in one, so callers handle a single exception type.
 */
package com.getui.gtc.base.http.crypt;

import android.net.Uri;
import android.util.Base64;

import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.http.Interceptor;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.Response;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Encrypts a request body for the GTC servers: Base64 of a random IV and the body under AES/CBC with
 * a key from the app secret; the app key goes as the url's appkey parameter. Subclasses say whether
 * the answer comes back encrypted the same way.
 */
public abstract class RASCryptoInterceptor implements Interceptor {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private final String appSecret;
    private final String appKey;

    protected RASCryptoInterceptor(String appSecret, String appKey) {
        this.appSecret = appSecret;
        this.appKey = appKey;
    }

    protected abstract boolean encryptedResponse();

    private SecretKey key() throws Exception {
        // The key is the first 16 bytes of the SHA-256 digest of the secret's UTF-8 bytes, an
        // AES-128 key; String.valueOf turns a null secret into the text "null" rather than
        // throwing.
        byte[] digest = CryptTools.digest("SHA-256", String.valueOf(appSecret).getBytes(StandardCharsets.UTF_8));
        return CryptTools.wrapperKey("AES", Arrays.copyOf(digest, 16));
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder()
                .url(Uri.parse(request.url()).buildUpon().appendQueryParameter("appkey", appKey).build().toString());
        try {
            RequestBody body = request.body();
            if (body != null) {
                byte[] iv = new byte[16];
                // A fresh IV is drawn for each request, so equal bodies encrypt differently.
                new SecureRandom().nextBytes(iv);
                byte[] enc = CryptTools.encrypt(TRANSFORMATION, key(), new IvParameterSpec(iv), body.bytes());
                // The layout is a 16-byte IV followed by the cipher text; a 20-byte body pads to
                // 32 cipher bytes, giving 48 bytes, which Base64 turns into 64 characters.
                byte[] all = Arrays.copyOf(iv, 16 + enc.length);
                System.arraycopy(enc, 0, all, 16, enc.length);
                builder.body(RequestBody.create(body.contentType(), Base64.encode(all, Base64.NO_WRAP)));
            }
            Response response = chain.proceed(builder.build());
            // Plain answers and answers without a body pass through unchanged.
            if (!encryptedResponse() || response.getBody() == null) {
                return response;
            }
            byte[] all = Base64.decode(response.getBody(), Base64.NO_WRAP);
            // The answer must follow the same IV-then-cipher layout; a wrong key or damaged data
            // fails at the padding check and comes out as an IOException.
            return new Response(response.code(), CryptTools.decrypt(TRANSFORMATION, key(),
                    new IvParameterSpec(Arrays.copyOf(all, 16)), Arrays.copyOfRange(all, 16, all.length)));
        } catch (IOException e) {
            // An IOException is rethrown as it is, so it is not wrapped twice.
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
