/*
 * Pairs an address with the proxy used to reach it; both are fixed at construction and read back
 * through the two accessors.
 */
package unnamed;

import java.net.Proxy;

/** An address reached through one proxy. */
public final class Route {
    private final Address address;
    private final Proxy proxy;

    public Route(Address address, Proxy proxy) {
        this.address = address;
        this.proxy = proxy;
    }

    public Address a() {
        return address;
    }

    public Proxy b() {
        return proxy;
    }
}
