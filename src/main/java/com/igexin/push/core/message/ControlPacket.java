package com.igexin.push.core.message;

import com.igexin.push.message.BasePacket;

/** A packet of the connection's own control; the scheduler sends it before all others. */
public abstract class ControlPacket extends BasePacket {
}
