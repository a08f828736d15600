/*
 * Times a TCP connect to the checker's current host, then writes the result into the shared entry.
 * The host name goes through ByteUtil.resolveHost, and the second element of the result is used as
 * the target, with the entry's port and a 2500 ms timeout. On success the entry gets the connected
 * IP and port, the elapsed milliseconds and the finish time, and the listener is told CONNECTED.
 * On any exception the entry is cleared and the listener is told FAILED.
 */
package com.igexin.push.connect;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.framework.common.core.ByteUtil;
import com.igexin.log.LogUtil;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Callable;

// Measures the connect time to the checker's host and reports the result to its listener
final class HostProbe implements Callable {
    public final ConnectChecker checker;

    public HostProbe(ConnectChecker checker) {
        this.checker = checker;
    }

    private HostCacheEntry probe() {
        Thread.currentThread().hashCode();
        ConnectChecker.executor.getActiveCount();
        if (!Thread.currentThread().isInterrupted()) {
            Socket socket = null;
            try {
                if (!Thread.currentThread().isInterrupted()) {
                    // This empty block only waits until any thread holding the ConnectListener
                    // class lock, such as setListener or another reporting probe, has released it.
                    synchronized (ConnectListener.class) {
                    }
                    long start = System.currentTimeMillis();
                    String[] hostParts = ByteUtil.resolveHost(this.checker.currentHost.getHost());
                    socket = new Socket();
                    socket.connect(new InetSocketAddress(hostParts[1], this.checker.currentHost.port), 2500);
                    long end = System.currentTimeMillis();
                    // Latency is end minus start: a connect starting at 5000 and ending at 5120 ms
                    // stores 120 with timestamp 5120. The address is built from StringDecoder
                    // strings around the IP and the port.
                    this.checker.currentHost.update(StringDecoder._se_v1("").intern() + socket.getInetAddress().getHostAddress() + StringDecoder._se_v1("").intern() + this.checker.currentHost.port, end - start, end);
                    this.checker.getKey();
                    LogUtil.log(StringDecoder._se_v1("").intern() + this.checker.getKey() + StringDecoder._se_v1("").intern() + this.checker.currentHost.getLatency());
                    synchronized (ConnectListener.class) {
                        // The listener is checked again under the class lock, so a checker stopped
                        // in the meantime gets no callback. The interrupt check also drops the
                        // success result of a cancelled probe.
                        if (this.checker.listener != null && !Thread.currentThread().isInterrupted()) {
                            this.checker.listener.onResult(ConnectConfig.ConnectState.CONNECTED, this.checker.currentHost);
                        }
                    }
                } else {
                    Thread.currentThread().getName();
                    return null;
                }
            } catch (Exception e) {
                this.checker.getKey();
                LogUtil.log(StringDecoder._se_v1("").intern() + this.checker.getKey() + StringDecoder._se_v1("").intern() + e.toString());
                synchronized (ConnectListener.class) {
                    if (this.checker.listener != null) {
                        // The entry is cleared only while a listener is still set, so a stopped
                        // checker keeps its earlier data after a failure.
                        this.checker.currentHost.clear();
                        this.checker.listener.onResult(ConnectConfig.ConnectState.FAILED, this.checker.currentHost);
                    }
                }
            } finally {
                // Once created, the socket is closed whatever the outcome, and a close error is
                // ignored.
                if (socket != null && !socket.isClosed()) {
                    try {
                        socket.close();
                    } catch (Exception e) {
                    }
                }
                Thread.currentThread().hashCode();
                ConnectChecker.executor.getActiveCount();
            }
        }
        // Returns the shared entry itself, even when the thread was already interrupted on entry
        // and no connect was attempted.
        return this.checker.currentHost;
    }

    @Override
    public final Object call() {
        return probe();
    }
}
