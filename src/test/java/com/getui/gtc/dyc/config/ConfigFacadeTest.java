/*
 * Checks ConfigFacade's saved-config store and its fetch path. Configs saved under an app id can
 * be read back in three ways: by key, through an SdkConfig whose appId matches, and in the full
 * map. A callback hears only the saves made while it is registered. An SdkConfig with no saved
 * config is fetched over HTTP from its serverHost, saved, and passed to its own callback, while
 * one lacking serverHost gets null. Each test first sets the Robolectric application as
 * GtcProvider's context.
 */
package com.getui.gtc.dyc.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.getui.gtc.base.GtcProvider;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigFacadeTest {

    @Test
    public void savedConfigIsReadBackByKeyBySdkConfigAndInAllAndCallbackIsTold() {
        Context context = RuntimeEnvironment.getApplication();
        GtcProvider.setContext(context);
        List<String> told = new ArrayList<>();
        FileOutput callback = (key, config) -> told.add(key);
        ConfigFacade.addCallback(context, callback);
        Map<String, String> data = new HashMap<>();
        data.put("a", "1");
        ConfigFacade.saveConfig(context, "app1", data);
        // The callback is removed between the two saves, so only the save of app1 may reach it,
        // and told ends with one entry.
        ConfigFacade.removeCallback(context, callback);
        ConfigFacade.saveConfig(context, "app2", data);

        assertEquals("1", ConfigFacade.getConfigByKey(context, "app1").get("a"));
        SdkConfig sdk = new SdkConfig.Builder().appId("app1").appKey("k").appSecret("s").serverHost("h").build();
        // sdk carries all four fields and app1 is already saved, so getConfig returns the map
        // saved under app1.
        assertEquals(data, ConfigFacade.getConfig(context, sdk));
        // Two distinct app ids were saved, so getAllConfigs holds two entries.
        assertEquals(2, ConfigFacade.getAllConfigs(context).size());
        assertEquals(1, told.size());
    }

    @Test(timeout = 20000)
    public void unsavedSdkConfigIsFetchedFromItsServerSavedAndHandedToItsCallback() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        GtcProvider.setContext(context);
        byte[] answer = "{\"config\":{\"a\":\"2\"}}".getBytes();
        // Port 0 lets the system pick a free port, which is read back below to build the
        // serverHost URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every request to /c gets the same JSON body, whose config object holds a=2.
        server.createContext("/c", exchange -> {
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        try {
            List<String> told = new ArrayList<>();
            SdkConfig sdk = new SdkConfig.Builder().appId("app3").appKey("k").appSecret("s")
                    .serverHost("http://127.0.0.1:" + server.getAddress().getPort() + "/c")
                    .callback((key, config) -> told.add(key + "=" + config.get("a"))).build();
            // app3 was never saved, so getConfig must fetch from the local server; the next two
            // asserts show that the result was saved and handed to the SDK's own callback.
            assertEquals("2", ConfigFacade.getConfig(context, sdk).get("a"));
            assertEquals("2", ConfigFacade.getConfigByKey(context, "app3").get("a"));
            assertEquals("[app3=2]", told.toString());
        } finally {
            // Stopping with no delay frees the port even when an assertion failed.
            server.stop(0);
        }
    }

    @Test
    public void sdkConfigMissingAFieldGetsNoConfig() {
        Context context = RuntimeEnvironment.getApplication();
        GtcProvider.setContext(context);
        ConfigFacade.saveConfig(context, "app1", new HashMap<>());
        // No serverHost is set, so getConfig returns null even though a config for app1 is saved.
        SdkConfig sdk = new SdkConfig.Builder().appId("app1").appKey("k").appSecret("s").build();
        assertNull(ConfigFacade.getConfig(context, sdk));
    }
}
