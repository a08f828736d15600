package com.igexin.push.core.dispatch;

/** A handler of one kind of server packet, kept by CommandDispatcher under the packet's type. */
public class BaseAction {

    public boolean isAsync() {
        return false;
    }

    public void init() {
    }

    /** Handles the packet; true when it was taken. */
    public boolean handle(Object object) {
        return false;
    }

    public void destroy() {
    }
}
