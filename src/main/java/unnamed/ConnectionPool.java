/*
 * Keeps a deque of RealConnection objects and evicts them with a background loop. addConnection
 * starts cleanupRunnable on the shared executor when cleanupRunning is false. Each cleanup pass
 * counts connections with live Transmitter references as in use and finds the one idle longest. It
 * evicts that one, or tells the loop how long to wait on the pool monitor, which removeIfIdle
 * wakes with notifyAll. A return of -1 ends the loop and clears cleanupRunning, so the next
 * addConnection starts a new one. acquire hands the first matching connection to a Transmitter.
 */
package unnamed;

import apkmanager.stringen.v1.He72594ad;

import java.io.IOException;
import java.lang.ref.Reference;
import java.net.Proxy;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

public final class ConnectionPool {
    /**
     * No core threads, no practical thread cap, idle threads die after 60 seconds, and the
     * SynchronousQueue hands each task straight to a thread, so a new one is made if none is free.
     */
    public static final Executor cleanupExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), Util.H(He72594ad._se_v1("").intern(), true));
    public final int maxIdleConnections;
    public final long keepAliveDurationNs;
    /**
     * cleanup returns -1 to stop the loop, 0 to rescan at once after an eviction, or a positive
     * wait. An interrupt is swallowed and just leads to another scan.
     */
    public final Runnable cleanupRunnable = () -> {
        while (true) {
            long waitNanos = cleanup(System.nanoTime());
            if (waitNanos == -1) return;
            if (waitNanos > 0) {
                // Splits the wait for wait(long, int): 2_500_000_123 ns gives 2500 ms plus 123 ns.
                long waitMillis = waitNanos / 1_000_000L;
                waitNanos -= (waitMillis * 1_000_000L);
                synchronized (ConnectionPool.this) {
                    try {
                        ConnectionPool.this.wait(waitMillis, (int) waitNanos);
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        }
    };

    public final Deque<RealConnection> connections = new ArrayDeque<>();
    public final RouteDatabase routeDatabase = new RouteDatabase();
    public boolean cleanupRunning;

    public ConnectionPool(int maxIdleConnections, long keepAliveDuration, TimeUnit timeUnit) {
        this.maxIdleConnections = maxIdleConnections;
        this.keepAliveDurationNs = timeUnit.toNanos(keepAliveDuration);
        // The check runs on the raw duration after conversion, so zero or negative values throw
        // only after keepAliveDurationNs is set.
        if (keepAliveDuration <= 0) {
            throw new IllegalArgumentException(
                He72594ad._se_v1("").intern() + keepAliveDuration);
        }
    }

    // Returns the nanoseconds to wait before the next run, or -1 when no run is needed.
    public long cleanup(long now) {
        int inUseConnectionCount = 0;
        int idleConnectionCount = 0;
        RealConnection longestIdleConnection = null;
        // Starting at Long.MIN_VALUE makes the first idle connection become the longest one.
        long longestIdleDurationNs = Long.MIN_VALUE;
        synchronized (this) {
            for (Iterator<RealConnection> i = connections.iterator(); i.hasNext(); ) {
                RealConnection connection = i.next();
                // pruneAllocations can also set connection.k and change connection.q before the
                // idle time is read below.
                if (pruneAllocations(connection, now) > 0) {
                    inUseConnectionCount++;
                    continue;
                }
                idleConnectionCount++;
                long idleDurationNs = now - connection.q;
                if (idleDurationNs > longestIdleDurationNs) {
                    longestIdleDurationNs = idleDurationNs;
                    longestIdleConnection = connection;
                }
            }
            // Evicts at most one connection per pass. With keep-alive 300 s, a connection idle 310
            // s is evicted; with maxIdleConnections 5 and 6 idle, the longest-idle one goes even
            // if it is young.
            if (longestIdleDurationNs >= this.keepAliveDurationNs
                || idleConnectionCount > this.maxIdleConnections) {
                connections.remove(longestIdleConnection);
            } else if (idleConnectionCount > 0) {
                // With keep-alive 300 s and longest idle 120 s, the loop waits 180 s, when that
                // connection could first expire.
                return keepAliveDurationNs - longestIdleDurationNs;
            } else if (inUseConnectionCount > 0) {
                // With every connection in use, none can expire sooner than a full keep-alive
                // after it goes idle.
                return keepAliveDurationNs;
            } else {
                // The flag is cleared inside the lock, so an addConnection that synchronizes on
                // the pool cannot miss the restart.
                cleanupRunning = false;
                return -1;
            }
        }
        // Runs outside the synchronized block, after the connection has already left the deque;
        // returning 0 makes the loop rescan at once.
        Util.g(longestIdleConnection.s());
        return 0;
    }

    public void connectFailed(Route route, IOException failure) {
        // Only routes whose proxy type is not DIRECT are reported through the address; every
        // failed route is recorded in routeDatabase.
        if (route.b().type() != Proxy.Type.DIRECT) {
            Address address = route.a();
            address.i().connectFailed(
                address.l().C(), route.b().address(), failure);
        }
        routeDatabase.b(route);
    }

    public boolean removeIfIdle(RealConnection connection) {
        // The caller must hold this pool's monitor, since notifyAll throws
        // IllegalMonitorStateException otherwise. Waking the loop lets it rescan with the new
        // state.
        if (connection.k || maxIdleConnections == 0) {
            connections.remove(connection);
            return true;
        } else {
            notifyAll();
            return false;
        }
    }

    // Drops references whose referent is gone and returns the number still held.
    public final int pruneAllocations(RealConnection connection, long now) {
        List<Reference<Transmitter>> references = connection.p;
        // i advances only past live references; after a removal the next element shifts into slot
        // i.
        for (int i = 0; i < references.size(); ) {
            Reference<Transmitter> reference = references.get(i);
            if (reference.get() != null) {
                i++;
                continue;
            }
            // Each cleared reference is cast to TransmitterReference; any other Reference type
            // would throw ClassCastException.
            Transmitter.TransmitterReference transmitterRef = (Transmitter.TransmitterReference) reference;
            String message = He72594ad._se_v1("").intern()
                + connection.q().a().l() + He72594ad._se_v1("").intern();
            Platform.l().t(message, transmitterRef.a);
            references.remove(i);
            // Sets the flag that removeIfIdle checks.
            connection.k = true;
            if (references.isEmpty()) {
                // Backdating q by a full keep-alive makes the same cleanup pass see an idle time
                // of exactly keepAliveDurationNs, which meets the eviction test.
                connection.q = now - keepAliveDurationNs;
                return 0;
            }
        }

        return references.size();
    }

    public void addConnection(RealConnection connection) {
        // The flag keeps at most one loop queued per pool while it stays true.
        if (!cleanupRunning) {
            cleanupRunning = true;
            cleanupExecutor.execute(cleanupRunnable);
        }
        this.connections.add(connection);
    }

    public boolean acquire(Address address, Transmitter transmitter, @Nullable List<Route> routes, boolean requireMultiplexed) {
        // The first match in deque order wins. requireMultiplexed skips connections whose n() is
        // false, and false is returned if nothing matches.
        for (RealConnection connection : connections) {
            if (requireMultiplexed && !connection.n()) continue;
            if (!connection.l(address, routes)) continue;
            transmitter.a(connection);
            return true;
        }
        return false;
    }
}
