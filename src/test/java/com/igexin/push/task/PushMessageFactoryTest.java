package com.igexin.push.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.igexin.b.a.d.Listener;
import com.igexin.base.core.net.PacketTemplate;
import com.igexin.base.core.packet.impl.net.ConnectionPacket;
import com.igexin.push.core.PushConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushMessageFactoryTest {

    // The factory makes a connection task for an address only while the network is up; the hidden
    // prefixes are empty, so every address is taken, and an address whose scheme part is the (empty)
    // hidden one is of type 3, any other of type 0.
    @Test
    public void connectionTasksFollowTheNetwork() {
        PushMessageFactory factory = new PushMessageFactory(RuntimeEnvironment.getApplication());
        PacketTemplate codec = new PacketTemplate("codec", (byte) 0) { };

        PushConfig.networkConnected = false;
        assertNull(factory.newPacket("socket://127.0.0.1:1", codec));

        PushConfig.networkConnected = true;
        Listener task = factory.newPacket("socket://127.0.0.1:1", codec);
        assertTrue(task instanceof ConnectionPacket);
        assertEquals(codec, ((ConnectionPacket) task).template);
        assertTrue(factory.isValid(task));
        assertEquals(0, factory.getType(task));
        assertEquals(3, factory.getType(factory.newPacket("127.0.0.1:1", codec)));
    }
}
