package com.getui.gtc.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.clientid.ClientIdManager;
import com.getui.gtc.db.ConfigStore;
import com.getui.gtc.db.StateManager;
import com.getui.gtc.dyc.config.ConfigFacade;
import com.getui.gtc.loader.StubManager;
import com.igexin.push.GtPushInterface;
import com.igexin.sdk.PushManager;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// Its own sandbox (instrumentedPackages): the GTC core is a process-wide singleton, and a first start
// (no stored client id) stops at DatabaseCache's hidden (empty) database name.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.getui.gtc")
public class GtcStartTest {

    static final LinkedBlockingQueue<Bundle> loaded = new LinkedBlockingQueue<>();

    public static class PushSdk implements GtPushInterface {
        @Override
        public boolean loadSdk(Bundle params) {
            return loaded.add(params);
        }
    }

    private static void await(StubManager stubs, String module) throws InterruptedException {
        for (int i = 0; i < 200 && !stubs.modules.containsKey(module); i++) {
            Thread.sleep(50);
        }
    }

    @Test(timeout = 30000)
    public void pushSdkStartBringsUpGtcAndLoadsModules() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(GtcProvider.class); // the system creates the manifest's provider
        // a client id stored by an earlier run (the id file's charset name is hidden, so that file is unreadable)
        ConfigStore store = StateManager.CoreConfig.getInstance().configStore;
        store.putValue(4, "cid-1");
        store.storedClientId = "cid-1";

        PushManager.getInstance().initialize(app);
        StubManager stubs = StubManager.InstanceHolder.getInstance();
        await(stubs, "1");

        // the stored id is the client id; it is broadcast to the app and module 1 is registered with it
        assertEquals("cid-1", ClientIdManager.clientId);
        assertEquals("cid-1", stubs.modules.get("1").getCid());
        boolean broadcast = false;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            broadcast |= app.getPackageName().equals(intent.getAction()) && "cid-1".equals(intent.getStringExtra(""));
        }
        assertTrue(broadcast);

        // a module with its own config url: its config is fetched, stored, and its push SDK stub loaded
        final StringBuilder asked = new StringBuilder();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cfg", exchange -> {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            try (InputStream body = exchange.getRequestBody()) {
                body.transferTo(in);
            }
            asked.append(exchange.getRequestMethod()).append(' ').append(in.toString("UTF-8"));
            byte[] answer = "{\"config\":{\"interval\":\"30\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        try {
            GtcManager.getInstance().loadSdk(new SdkInfo.Builder().moduleName("push").cid("cid-1").version("3.3")
                    .psUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/cfg")
                    .addStub(PushSdk.class.getName(), true).build());
            Bundle params = loaded.poll(20, TimeUnit.SECONDS);
            assertEquals("cid-1", params.getString(""));
            assertTrue(asked.toString(), asked.toString().startsWith("POST ") && asked.toString().contains("\"moduleName\":\"push\""));
            assertEquals(Collections.singletonMap("interval", "30"), ConfigFacade.getConfigByKey(app, "push"));
        } finally {
            server.stop(0);
        }
    }
}
