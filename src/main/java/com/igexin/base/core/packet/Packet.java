package com.igexin.base.core.packet;

import com.igexin.b.a.d.Listener;

/** An executor task named by the push address ("scheme://host:port") it works on. */
public abstract class Packet extends Listener {

    public final String name;

    protected Packet(String name) {
        this.name = name;
    }
}
