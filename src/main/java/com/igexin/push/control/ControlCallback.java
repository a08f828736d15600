package com.igexin.push.control;

import com.igexin.push.message.BasePacket;

/** Told by ControlManager of the connection's start and stop, of its packets and of its events. */
public interface ControlCallback {

    void onStart();

    boolean handle(BasePacket packet);

    boolean onEvent(Object event);

    void onStop();
}
