package com.igexin.push.core.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.igexin.base.codec.ByteCodec;
import com.igexin.base.common.task.TaskExecutor;
import com.igexin.push.core.ClientSettings;
import com.igexin.push.core.PushConfig;
import com.igexin.sdk.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushConfigStoreTest {

    @Test
    public void settersKeepPrimaryAndBackupApartAndSkipUnchangedValues() {
        PushConfig.context = RuntimeEnvironment.getApplication();
        PushConfigStore store = PushConfigStore.getInstance();
        PushConfig.tagValue = null;
        PushConfig.backupTagValue = null;
        store.setTagValue("primary-list", true);
        store.setTagValue("backup-list", false);
        assertEquals("primary-list", PushConfig.tagValue);
        assertEquals("backup-list", PushConfig.backupTagValue);
        assertFalse(store.setTagValue("primary-list", true));
        assertFalse(store.setTagValue(null, true));
        // the hidden "clear" marker is the empty string at run time
        store.setTagValue("", true);
        assertNull(PushConfig.tagValue);

        store.setClientId(4242L);
        assertEquals(4242L, PushConfig.clientIdNumber);
        assertEquals(ByteCodec.hash("4242"), PushConfig.clientId);
    }

    // The SDK's start opens its database and hands it to both task runners and the stores: the store
    // finds no stored key (its table name is hidden, empty), so it derives one and makes an install id;
    // a setting's write now runs on the database.
    @Test
    public void sdkStartOpensTheDatabase() {
        Application app = RuntimeEnvironment.getApplication();
        PushConfig.pushEnabled = false;
        PushConfig.initialized = false;
        PushConfig.cryptoKey = null;
        PushConfig.installId = null;
        PushConfig.clientId = null;
        PushConfig.clientIdNumber = 0L;
        Robolectric.buildService(PushService.class, new Intent(app, PushService.class)).create().startCommand(0, 1);

        assertNotNull(PushConfig.cryptoKey);
        assertNotNull(PushConfig.installId);
        assertSame(TaskExecutor.getInstance().database, ClientSettings.Singleton.getInstance().database.db);
        assertSame(TaskExecutor.getInstance().database,
                com.igexin.common.framework.task.TaskExecutor.getInstance().database);
        assertTrue(PushConfigStore.getInstance().setFlowType(PushConfig.flowType + 1));
    }
}
