package com.huawei.hms.framework.network.grs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.huawei.hms.framework.network.grs.a.KeyValueStore;
import com.huawei.hms.framework.network.grs.b.ArrayConfigParser;
import com.huawei.hms.framework.network.grs.c.JsonMerger;
import com.huawei.hms.framework.network.grs.query.GrsAddressFetcher;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GrsClientTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // the grs server's address (its asset name is hidden); nothing listens there
        System.setProperty("grs.server.url", "https://127.0.0.1:1/grs");
    }

    @After
    public void tearDown() {
        System.clearProperty("grs.server.url");
    }

    /**
     * A stored server answer gives the address until it expires; then the server is asked (its request
     * cannot leave: the HTTP method and trust store names are hidden) and the local route config, which
     * holds nothing for the service, is the last resort.
     */
    @Test
    public void addressFromStoredAnswerThenServerThenLocalConfig() throws Exception {
        GrsBaseInfo info = new GrsBaseInfo();
        info.setSerCountry("DE");
        GrsClient client = new GrsClient(context, info);
        KeyValueStore stores = com.huawei.hms.framework.network.grs.b.GrsProvider.get(context.getPackageName(), info).getStores();
        String key = info.getGrsParasKey(false, true, context);
        stores.getCacheStore().putString(key, "{\"update\":{\"ROOT\":\"https://store.test/api\"}}");
        stores.getCacheStore().putString(key + KeyValueStore.EXPIRE_SUFFIX, String.valueOf(System.currentTimeMillis() + 60000));
        assertEquals("https://store.test/api", client.synGetGrsUrl("update", "ROOT"));

        stores.getCacheStore().putString(key + KeyValueStore.EXPIRE_SUFFIX, String.valueOf(System.currentTimeMillis() - 1));
        assertNull(client.synGetGrsUrl("update", "ROOT"));
    }

    /** The array-format route config: each service with its route entries and their addresses. */
    @Test
    public void arrayConfigReadsServicesAndRoutes() throws Exception {
        JSONObject route = new JSONObject().put("", new JSONObject().put("ROOT", "https://r.test"));
        JSONArray routes = new JSONArray().put(route);
        JSONObject raw = new JSONObject().put("", new JSONArray().put(new JSONObject().put("", routes)));
        ArrayConfigParser local = new ArrayConfigParser(context, true);
        assertEquals(0, local.readServices(raw.toString()));
        String serviceName = routes.toString();
        assertEquals("https://r.test",
            local.getServices().getService(serviceName).getEntry(route.getJSONObject("").toString()).getAddresses().get("ROOT"));
        assertEquals(1, local.getServiceNames().size());
        assertEquals(-1, local.readServices("{}"));
    }

    /** The country lookup adds its service to the stored request body (a union) before it asks the server. */
    @Test
    public void countryLookupMergesRequestBody() throws Exception {
        KeyValueStore stores = new KeyValueStore(context);
        stores.getBodyEncoder().putString("", "{\"\":[\"geo\"]}");
        assertEquals("", new GrsAddressFetcher(context, stores, new GrsBaseInfo()).fetchAddress(true));
        JSONArray merged = new JSONObject(stores.getBodyEncoder().getString("", "")).getJSONArray("");
        assertEquals(2, merged.length());

        JSONArray union = new JSONObject(JsonMerger.merge("{\"\":[\"a\",\"b\"]}", "{\"\":[\"b\",\"c\"]}")).getJSONArray("");
        assertEquals(3, union.length());
        assertEquals("{\"\":[\"a\"]}", JsonMerger.merge("{\"\":[\"a\"]}", "{\"\":[\"a\"]}"));
    }
}
