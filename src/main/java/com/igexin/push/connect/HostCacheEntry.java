/*
 * Holds one host with its port, the last measured address, the connect latency and the measurement
 * time, and decides whether the cached address may still be used. update stores a probe result and
 * zeroes the fail and retry counters, while clear and resolve's fallback drop the address again.
 * An address counts as valid only while it is set, younger than ConnectConfig.VALID_DURATION and
 * has no recorded failure. resolve hands out either the cached address or the host name, counting
 * failures or retries on request, and isUsable reads those counters.
 */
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
    /**
     * Integer.MAX_VALUE marks a latency not yet measured, and toJson leaves the field out while it
     * holds this value. toJson does the same for a timestamp of -1.
     */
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

    private void setAddress(String address) {
        this.address = address;
    }

    private void setLatency(long latency) {
        this.latency = latency;
    }

    private void setPort(int port) {
        this.port = port;
    }

    private void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    private void setValid(boolean valid) {
        this.valid = valid;
    }

    public HostCacheEntry() {
        this.version = 1;
    }

    public HostCacheEntry(String host, int port) {
        this.version = 1;
        this.host = host;
        this.port = port;
    }

    private void reset() {
        this.address = null;
        this.failCount = 0;
        this.valid = true;
    }

    private boolean isValid() {
        // Example: with timestamp 1000 and now at 1000 + VALID_DURATION + 1, the address is stale
        // even though it is set and has no failures. A single counted failure also makes it
        // invalid until the counters are reset.
        return this.address != null && System.currentTimeMillis() - this.timestamp <= ConnectConfig.VALID_DURATION && this.failCount <= 0;
    }

    public final synchronized String getHost() {
        return this.host;
    }

    public final synchronized void setHost(String host) {
        this.host = host;
    }

    public final synchronized void update(String ipPort, long latency, long timestamp) {
        this.address = ipPort;
        this.latency = latency;
        this.timestamp = timestamp;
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

    /**
     * Returns true when the address is valid or no retry has been counted. Otherwise it resets the
     * retry count here, so false is answered once and the next call returns true unless resolve
     * counts another retry.
     */
    public final synchronized boolean isUsable() {
        boolean usable;
        if (isValid()) {
            usable = true;
        } else if (this.retryCount <= 0) {
            usable = true;
        } else {
            this.retryCount = 0;
            usable = false;
        }
        return usable;
    }

    public final synchronized void resetCounters() {
        this.failCount = 0;
        this.retryCount = 0;
    }

    public final JSONObject toJson() {
        // Without a host or a measured address there is nothing to serialize, so null is returned;
        // a JSONException also yields null. The last field is a constant 1, matching the version
        // set by both constructors.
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
        // Handing out the cached address clears the valid flag. Passing true counts a failure,
        // which makes the next isValid false, so the following call falls back to the host.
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
        // On fallback, passing true counts a retry, which makes isUsable answer false once.
        if (b) {
            this.retryCount++;
        }
        return this.host;
    }
}
