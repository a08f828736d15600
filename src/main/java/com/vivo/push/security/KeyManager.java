package com.vivo.push.security;

/** A holder of one of the SDK's keys in the key store. */
public interface KeyManager {
}
