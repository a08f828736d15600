package com.igexin.push.protocol.event;

/** Told to the dispatcher when the push connection was lost. */
public final class DisconnectEvent {
}
