/*
 * Runs RegisterPlatform.execute against an HttpServer on a free loopback port. The server's
 * address reaches NetworkClient through a system property that is set before each test and cleared
 * after it. The success test checks that the returned push id and expiry are stored through
 * PreferenceUtil and that a RegisterStatus broadcast goes to PushMessageReceiver. The other tests
 * cover an answer with no code and a missing app key.
 */
package com.meizu.cloud.pushsdk.platform.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.meizu.cloud.pushsdk.PushMessageReceiver;
import com.meizu.cloud.pushsdk.networking.NetworkClient;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.request.PushRequestFactory;
import com.meizu.cloud.pushsdk.util.PreferenceUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Registration through BasePlatformRequest.execute against a push server stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class RegisterPlatformTest {
    private HttpServer server;
    /**
     * This is the body sent for every request. A test may replace it before calling execute,
     * because the handler reads the field anew on each exchange.
     */
    private String answer = "{\"code\":\"200\",\"value\":{\"pushId\":\"dev42abc\",\"expireTime\":3600}}";

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the server
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        System.setProperty(NetworkClient.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        // The property is cleared before the server stops, so no later test picks up the address
        // of a stopped server.
        System.clearProperty(NetworkClient.SERVER_PROPERTY);
        server.stop(0);
    }

    @Test
    public void registerStoresThePushIdAndSendsTheStatusToTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        // Gives the device a known ANDROID_ID, dev42, before registering; the pushId in the
        // answer, dev42abc, starts with it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
        RegisterPlatform platform = new RegisterPlatform(app, "app", "key", new PushRequestFactory(app), null);
        platform.setPushPackage(app.getPackageName());

        assertTrue(platform.execute());
        assertEquals("dev42abc", PreferenceUtil.getPushId(app, app.getPackageName()));
        // The answer's expireTime of 3600 must be stored as a time later than the current epoch
        // second, which is why the stored value is compared with currentTimeMillis divided by
        // 1000.
        assertTrue(PreferenceUtil.getPushIdExpireTime(app, app.getPackageName()) > System.currentTimeMillis() / 1000);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the last broadcast is taken as the status, so any broadcasts sent earlier do not
        // affect the check.
        Intent status = sent.get(sent.size() - 1);
        assertEquals(PushMessageReceiver.class.getName(), status.getComponent().getClassName());
        assertEquals("dev42abc", ((RegisterStatus) status.getSerializableExtra("")).getPushId());
    }

    // An answer without a code is a failed registration, not a crash.
    @Test
    public void anAnswerWithoutACodeIsAFailure() {
        answer = "{\"value\":{}}";
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
        RegisterPlatform platform = new RegisterPlatform(app, "app", "key", new PushRequestFactory(app), null);
        platform.setPushPackage(app.getPackageName());
        assertFalse(platform.execute());
    }

    @Test
    public void missingAppKeyIsRejectedBeforeAnyRequest() {
        Application app = RuntimeEnvironment.getApplication();
        RegisterPlatform platform = new RegisterPlatform(app, "app", null, new PushRequestFactory(app), null);
        // No request is made here: isParamsValid and buildParamStatus are called directly on a
        // platform built with a null app key.
        assertFalse(platform.isParamsValid());
        assertEquals("", platform.buildParamStatus().getCode());
    }
}
