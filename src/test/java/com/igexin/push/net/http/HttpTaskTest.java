/*
 * Runs the SDK's HTTP task types on its shared task executor against a local HttpServer and waits
 * for each task's callback on a queue. A plain GET, an encrypted POST and an encrypted body one
 * byte over the configured size limit are queued. The first two must end in one error callback
 * each, the oversize one in no callback, and the server must receive no request.
 */
package com.igexin.push.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.igexin.base.core.task.TaskExecutor;
import com.igexin.sdk.PushManager;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {

    /**
     * Records whichever callback fires, response bytes or error, on a queue, so the test thread
     * can wait for it with a timeout.
     */
    private static final class Request extends TaskData {
        final BlockingQueue<Object> outcome = new LinkedBlockingQueue<>();

        Request(String url, byte[] body) {
            super(url);
            requestData = body;
        }

        @Override
        public void onResponse(byte[] data) {
            outcome.offer(data);
        }

        @Override
        public void onError(Exception error) {
            outcome.offer(error);
        }

        @Override
        public int getType() {
            return 1;
        }
    }

    // Both tasks run on the SDK's task executor against a local endpoint. The request method is a hidden
    // (empty) string, which HttpURLConnection refuses, so no request leaves: after its three tries each
    // task reports the failure. A body over the size limit is not tried at all.
    @Test
    public void tasksRunOnTheSchedulerToTheirCallbacks() throws Exception {
        PushManager.getInstance().initialize(RuntimeEnvironment.getApplication());
        AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system pick a free port; the handler counts hits so the test can show
        // that nothing reached the server.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            Request get = new Request(url, null);
            Request post = new Request(url, new byte[] {1, 2, 3});
            // maxPayloadKb * 1024 + 1 is the smallest body over the limit; a 4 KB limit would give
            // 4097 bytes.
            Request tooLarge = new Request(url, new byte[com.igexin.push.config.PushConfig2.maxPayloadKb * 1024 + 1]);
            TaskExecutor.getInstance().execute(new PlainHttpTask(get), true, true);
            TaskExecutor.getInstance().execute(new EncryptedHttpTask(post), true, true);
            TaskExecutor.getInstance().execute(new EncryptedHttpTask(tooLarge), true, true);

            // The reported error must be of class Exception itself, not a subclass such as
            // IOException.
            assertEquals(Exception.class, get.outcome.poll(10, TimeUnit.SECONDS).getClass());
            assertEquals(Exception.class, post.outcome.poll(10, TimeUnit.SECONDS).getClass());
            // No second callback follows for the GET, so a task reports its failure only once.
            assertNull(get.outcome.poll(100, TimeUnit.MILLISECONDS));
            // The oversize task gets no callback within a second: it is dropped without reporting
            // an error.
            assertNull(tooLarge.outcome.poll(1, TimeUnit.SECONDS));
            // Zero hits confirms that none of the three tasks sent a request.
            assertEquals(0, hits.get());
        } finally {
            server.stop(0);
        }
    }
}
