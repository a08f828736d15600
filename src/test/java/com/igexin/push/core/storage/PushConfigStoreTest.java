package com.igexin.push.core.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.igexin.base.codec.ByteCodec;
import com.igexin.push.core.PushConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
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
}
