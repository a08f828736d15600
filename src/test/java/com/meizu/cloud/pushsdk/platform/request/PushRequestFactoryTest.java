/*
 * Sends a register request through PushRequestFactory to an HttpServer on a free loopback port.
 * The server records the method and body of each request and answers with a fixed JSON body, using
 * a status code the test can change. The test compares the recorded body with a signature made by
 * SignUtils, then repeats the call against a 500 answer to check the error path.
 */
package com.meizu.cloud.pushsdk.platform.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meizu.cloud.pushsdk.networking.NetworkClient;
import com.meizu.cloud.pushsdk.networking.http.HttpCall;
import com.meizu.cloud.pushsdk.platform.SignUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Signed requests to a push server stand-in on 127.0.0.1 (the setting pushsdk.server points there). */
@RunWith(RobolectricTestRunner.class)
public class PushRequestFactoryTest {
    private HttpServer server;
    /**
     * The server's handler thread writes these and the test thread reads them, which is why they
     * are atomics.
     */
    private final AtomicReference<String> received = new AtomicReference<>();
    /**
     * This is the status the handler answers with; it starts at 200 and is switched to 500 between
     * the two calls.
     */
    private final AtomicInteger status = new AtomicInteger(200);

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            // Reads the whole request body in chunks of up to 1024 bytes until the end of the
            // stream.
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            received.set(exchange.getRequestMethod() + " " + body);
            byte[] answer = "{\"code\":\"200\"}".getBytes("UTF-8");
            // Giving the exact length sends the fixed answer with a Content-Length header rather
            // than chunked encoding.
            exchange.sendResponseHeaders(status.get(), answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        });
        server.start();
        System.setProperty(NetworkClient.SERVER_PROPERTY,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        System.clearProperty(NetworkClient.SERVER_PROPERTY);
        server.stop(0);
    }

    /** Hidden parameter keys are all "": the signature, put last, is the one value sent. */
    @Test
    public void registerRequestIsSignedAndPosted() throws Exception {
        HttpCall call = new PushRequestFactory(RuntimeEnvironment.getApplication())
                .buildRegisterRequest("app", "secret", "push-1");
        assertTrue(call.isSuccessful());
        assertEquals("{\"code\":\"200\"}", call.getResult());

        Map<String, String> signed = new LinkedHashMap<>();
        signed.put("", "push-1");
        // The body is a single form-encoded pair whose value is the URL-encoded signature of a
        // one-entry map signed with the secret.
        assertEquals("POST =" + URLEncoder.encode(SignUtils.sign(signed, "secret"), "UTF-8"), received.get());

        status.set(500);
        HttpCall failed = new PushRequestFactory(RuntimeEnvironment.getApplication())
                .buildRegisterRequest("app", "secret", "push-1");
        assertFalse(failed.isSuccessful());
        // A failed call reports the HTTP status it got, here 500, as its error code.
        assertEquals(500, failed.getError().getErrorCode());
    }
}
