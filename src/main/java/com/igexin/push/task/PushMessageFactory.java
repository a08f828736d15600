/*
 * Decides which packets the task layer treats as push network packets, and how they are created
 * and classified. isValid and getType both read the packet name: validity is a match against two
 * fixed prefixes, and the type comes from the first segment of the name as split by ByteUtil.
 * newPacket builds a ConnectionPacket only while PushConfig.networkConnected is true, a flag that
 * ReconnectBackoff refreshes on each call.
 */
package com.igexin.push.task;

import android.content.Context;

import apkmanager.stringen.v1.He72594ad;

import com.igexin.base.common.util.ByteUtil;
import com.igexin.base.core.packet.Packet;
import com.igexin.base.core.net.PacketTemplate;
import com.igexin.base.core.packet.impl.net.ConnectionPacket;
import com.igexin.b.a.d.Listener;
import com.igexin.base.core.task.processor.MessageProcessor;
import com.igexin.push.core.PushConfig;

public final class PushMessageFactory implements MessageProcessor {

    private static final byte TYPE_ONE = 1;

    private static final byte TYPE_TWO = 2;

    private static final byte TYPE_THREE = 3;

    public Context context;

    public PushMessageFactory(Context context) {
        this.context = context;
    }

    /**
     * True when the name starts with either prefix; a null name throws NullPointerException.
     */
    private static boolean isValidPacket(Packet packet) {
        return packet.name.startsWith(He72594ad._se_v1("").intern())
                || packet.name.startsWith(He72594ad._se_v1("").intern());
    }

    @Override
    public boolean isValid(Listener message) {
        return PushMessageFactory.isValidPacket((Packet) message);
    }

    /**
     * Returns null instead of a packet when the prefix does not match or the network flag is
     * false, so callers must handle null.
     */
    private static Packet createPacket(String type, PacketTemplate template) {
        if (type.startsWith(He72594ad._se_v1("").intern()) && PushConfig.networkConnected) {
            return new ConnectionPacket(type, template);
        } else {
            return null;
        }
    }

    @Override
    public Listener newPacket(Object type, Object template) {
        return PushMessageFactory.createPacket((String) type, (PacketTemplate) template);
    }

    private static byte getPacketType(Packet packet) {

        // Only the first split segment is compared: one value maps to 3, another maps to 2, and
        // anything else maps to 0.
        String[] header = ByteUtil.split(packet.name);
        if (header[0].equals(He72594ad._se_v1("").intern())) {
            return TYPE_THREE;
        } else if (header[0].equals(He72594ad._se_v1("").intern())) {
            return TYPE_TWO;
        } else {
            return 0;
        }
    }

    @Override
    public byte getType(Listener message) {
        return PushMessageFactory.getPacketType((Packet) message);
    }
}
