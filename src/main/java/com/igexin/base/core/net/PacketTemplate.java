package com.igexin.base.core.net;

import com.igexin.base.core.task.message.ReceivedMessage;

/**
 * One link of the push codec chain. The head turns frames into bytes and back ({@link #encode(Object)},
 * {@link #decode(Object)}); the links set under it with {@link #setParent} turn packets into frames and
 * back ({@link #pack}, {@link #unpack}).
 */
public abstract class PacketTemplate {

    public final String name;
    public final byte id;
    public PacketTemplate parent;
    public PacketTemplate child;

    public PacketTemplate(String name, byte id) {
        this.name = name;
        this.id = id;
    }

    public final void setParent(PacketTemplate parent) {
        this.parent = parent;
        parent.child = this;
    }

    public Object encode(Object data) {
        return data;
    }

    public Object decode(Object data) throws Exception {
        return data;
    }

    public Object pack(Object data) {
        return data;
    }

    public Object unpack(Object data) {
        return data;
    }

    /** An outbound packet through the links under this one, then this one: the bytes to send. */
    public Object encode(Object ctx, Object data) {
        if (child != null) {
            data = child.encode(ctx, data);
        }
        return data == null ? null : encode(pack(data));
    }

    /** The next inbound message read from {@code in} through this link and the ones under it. */
    public ReceivedMessage decode(Object ctx, Object in) throws Exception {
        return (ReceivedMessage) decodeChain(in);
    }

    private Object decodeChain(Object in) throws Exception {
        Object data = unpack(decode(in));
        return child != null && data != null ? child.decodeChain(data) : data;
    }
}
