package com.meizu.cloud.pushsdk.networking.http;

/** Connection settings a push client is built with; the client's defaults when none is given. */
public class ConnectionConfig {
}
