package com.igexin.push.connect;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class HostCacheEntry {
    private static final String EMPTY = "";
    public String address;
    private int failCount;
    private String host;
    public long latency = Integer.MAX_VALUE;
    public int port;
    private int retryCount;
    public long timestamp = -1;
    public boolean valid = true;
    private final int version;

    private String getAddress() {
        return this.address;
    }

    private int getPort() {
        return this.port;
    }

    private void setAddress(String address2) {
        this.address = address2;
    }

    private void setLatency(long Latency) {
        this.latency = Latency;
    }

    private void setPort(int port2) {
        this.port = port2;
    }

    private void setTimestamp(long TimeStamp) {
        this.timestamp = TimeStamp;
    }

    private void setValid(boolean bool) {
        this.valid = bool;
    }

    public HostCacheEntry() {
        this.version = 1;
    }

    public HostCacheEntry(String host2, int port2) {
        this.version = 1;
        this.host = host2;
        this.port = port2;
    }

    private void reset() {
        this.address = null;
        this.failCount = 0;
        this.valid = true;
    }

    private boolean isValid() {
        return this.address != null && System.currentTimeMillis() - this.timestamp <= ConnectConfig.VALID_DURATION && this.failCount <= 0;
    }

    public final synchronized String getHost() {
        return this.host;
    }

    public final synchronized void setHost(String host2) {
        this.host = host2;
    }

    public final synchronized void update(String ipPort, long latency2, long timestamp2) {
        this.address = ipPort;
        this.latency = latency2;
        this.timestamp = timestamp2;
        this.failCount = 0;
        this.retryCount = 0;
        this.valid = false;
    }

    public final synchronized void clear() {
        this.address = null;
        this.latency = Integer.MAX_VALUE;
        this.timestamp = -1;
        this.valid = true;
        this.failCount = 0;
    }

    public final synchronized long getLatency() {
        return this.latency;
    }

    public final synchronized boolean isUsable() {
        boolean z;
        if (isValid()) {
            z = true;
        } else if (this.retryCount <= 0) {
            z = true;
        } else {
            this.retryCount = 0;
            z = false;
        }
        return z;
    }

    public final synchronized void resetCounters() {
        this.failCount = 0;
        this.retryCount = 0;
    }

    public final JSONObject toJson() {
        if (this.host == null || this.address == null) {
            return null;
        }
        try {
            JSONObject result = new JSONObject();
            result.put(StringDecoder._se_v1("").intern(), this.host);
            result.put(StringDecoder._se_v1("").intern(), this.address);
            if (this.latency != Integer.MAX_VALUE) {
                result.put(StringDecoder._se_v1("").intern(), this.latency);
            }
            result.put(StringDecoder._se_v1("").intern(), this.port);
            if (this.timestamp != -1) {
                result.put(StringDecoder._se_v1("").intern(), this.timestamp);
            }
            result.put(StringDecoder._se_v1("").intern(), this.valid);
            result.put(StringDecoder._se_v1("").intern(), 1);
            return result;
        } catch (JSONException e) {
            return null;
        }
    }

    // Returns the cached address while it is still valid, otherwise falls back to the host
    public final synchronized String resolve(boolean b) {
        if (isValid()) {
            if (b) {
                this.failCount++;
            }
            this.valid = false;
            return this.address;
        }
        this.address = null;
        this.failCount = 0;
        this.valid = true;
        LogUtil.log(StringDecoder._se_v1("").intern() + this.host);
        if (b) {
            this.retryCount++;
        }
        return this.host;
    }
}
