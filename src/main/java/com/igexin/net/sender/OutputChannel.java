package com.igexin.net.sender;

import java.io.OutputStream;

/** The stream the packet sender writes frames to. */
public final class OutputChannel {

    public final OutputStream stream;

    public OutputChannel(OutputStream stream) {
        this.stream = stream;
    }
}
