package unnamed;

import java.lang.ref.Reference;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/** A pooled connection: its route and socket, the calls that hold it and when it became idle. */
public final class RealConnection {
    private final Route route;
    private final Socket socket;
    private final boolean multiplexed;
    // When the last call released it, in System.nanoTime().
    public long q = Long.MAX_VALUE;
    // No new calls may use it.
    public boolean k;
    public final List<Reference<Transmitter>> p = new ArrayList<>();

    public RealConnection(Route route, Socket socket, boolean multiplexed) {
        this.route = route;
        this.socket = socket;
        this.multiplexed = multiplexed;
    }

    public Route q() {
        return route;
    }

    public Socket s() {
        return socket;
    }

    public boolean n() {
        return multiplexed;
    }

    // Whether a call to the address may use it: same address, room for one more call, still open to new calls.
    public boolean l(Address address, List<Route> routes) {
        return !k && p.size() < (multiplexed ? Integer.MAX_VALUE : 1) && route.a().equals(address);
    }
}
