package com.igexin.base.core.packet.impl.net;

import com.igexin.base.core.net.PacketTemplate;
import com.igexin.base.core.packet.Packet;
import com.igexin.net.sender.SocketManager;

/** Opens the push connection with the given codec chain: the connection takes the codec, then connects. */
public final class ConnectionPacket extends Packet {

    public final PacketTemplate template;

    public ConnectionPacket(String address, PacketTemplate template) {
        super(address);
        this.template = template;
    }

    @Override
    public void run() {
        SocketManager manager = SocketManager.getInstance();
        manager.setNetConfig(template);
        manager.notifyTick();
    }
}
