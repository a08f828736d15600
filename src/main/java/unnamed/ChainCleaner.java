package unnamed;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/** Turns the chain that a server sent into the chain that leads to a trusted root; used by CertificatePinner. */
public interface ChainCleaner {
    List<Certificate> clean(List<Certificate> chain, String hostname) throws SSLPeerUnverifiedException;
}
