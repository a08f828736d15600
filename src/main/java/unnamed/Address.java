/*
 * Holds a connection target as a URI wrapped in Url, together with a ProxySelector. Equality and
 * hashing go by the URI alone, so two addresses with the same URI but different selectors count as
 * equal.
 */
package unnamed;

import java.net.ProxySelector;
import java.net.URI;

/** The target of a connection: its URL and the proxy selector to report failures to. */
public final class Address {
    private final Url url;
    private final ProxySelector proxySelector;

    public Address(URI uri, ProxySelector proxySelector) {
        this.url = new Url(uri);
        this.proxySelector = proxySelector;
    }

    public ProxySelector i() {
        return proxySelector;
    }

    public Url l() {
        return url;
    }

    @Override
    public boolean equals(Object other) {
        // Compares only the URIs and ignores the proxy selector. hashCode below hashes the same
        // URI, so equal addresses hash alike.
        return other instanceof Address && url.uri.equals(((Address) other).url.uri);
    }

    @Override
    public int hashCode() {
        return url.uri.hashCode();
    }

    public static final class Url {
        final URI uri;

        Url(URI uri) {
            this.uri = uri;
        }

        public URI C() {
            return uri;
        }

        @Override
        public String toString() {
            return uri.toString();
        }
    }
}
