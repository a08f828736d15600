package unnamed;

import android.os.Build;

import apkmanager.stringen.v1.He72594ad;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public abstract class SslUtils {
    /**
     * Cipher suites kept by {@link #retainSecureCipherSuites(SSLSocket)}.
     */
    public static final String[] SECURE_CIPHER_SUITES = {
            He72594ad._se_v1("").intern(),
            He72594ad._se_v1("").intern(),
            He72594ad._se_v1("").intern(),
            He72594ad._se_v1("").intern(),
            He72594ad._se_v1("").intern(),
            He72594ad._se_v1("").intern(),
            He72594ad._se_v1("").intern(),
            He72594ad._se_v1("").intern(),
    };

    public static final String[] OTHER_CIPHER_SUITES = {
            He72594ad._se_v1("").intern(),
            He72594ad._se_v1("").intern(),
            He72594ad._se_v1("").intern(),
            He72594ad._se_v1("").intern(),
            He72594ad._se_v1("").intern(),
            He72594ad._se_v1("").intern(),
            He72594ad._se_v1("").intern(),
            He72594ad._se_v1("").intern(),
    };

    /**
     * Patterns of cipher suites removed by {@link #removeDisabledCipherSuites(SSLSocket)}.
     */
    public static final String[] DISABLED_CIPHER_SUITES = {
            He72594ad._se_v1("").intern(),
            He72594ad._se_v1("").intern(),
            He72594ad._se_v1("").intern(),
            He72594ad._se_v1("").intern(),
            He72594ad._se_v1("").intern(),
            He72594ad._se_v1("").intern(),
            He72594ad._se_v1("").intern(),
            He72594ad._se_v1("").intern(),
            He72594ad._se_v1("").intern(),
            He72594ad._se_v1("").intern(),
            He72594ad._se_v1("").intern(),
            He72594ad._se_v1("").intern(),
            He72594ad._se_v1("").intern(),
            He72594ad._se_v1("").intern(),
            He72594ad._se_v1("").intern(),
            He72594ad._se_v1("").intern(),
    };

    /**
     * Sets the enabled protocols; API 29 and higher get one more protocol.
     */
    public static void setTlsProtocols(SSLSocket socket) {
        if (socket == null) return;

        int version = Build.VERSION.SDK_INT;
        String defaultProtocol = He72594ad._se_v1("").intern();
        if (version >= Build.VERSION_CODES.Q) socket.setEnabledProtocols(new String[] {He72594ad._se_v1("").intern(), defaultProtocol});
        if (version < Build.VERSION_CODES.Q) socket.setEnabledProtocols(new String[] {defaultProtocol});
    }

    public static boolean setProtocolsSafely(SSLSocket socket, String[] protocols) {
        if (socket == null || protocols == null) return false;
        try {
            socket.setEnabledProtocols(protocols);
        } catch (Exception e) {
            String fmt = He72594ad._se_v1("").intern();
            String msg = fmt + e.getMessage();
            AppLog.d(He72594ad._se_v1("").intern(), msg);
            return false;
        }
        return true;
    }

    /**
     * Creates an {@link SSLContext} for a protocol chosen by the API level.
     *
     * @return {@link SSLContext} object that implements the protocol.
     * @throws NoSuchAlgorithmException if the protocol is not available in the environment
     */
    public static SSLContext createSslContext() throws NoSuchAlgorithmException {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                ? SSLContext.getInstance(He72594ad._se_v1("").intern())
                : SSLContext.getInstance(He72594ad._se_v1("").intern());
    }

    /**
     * Retains only the cipher suites listed in {@link #SECURE_CIPHER_SUITES}.
     *
     * @return true if the enabled cipher suites have been changed
     */
    public static boolean retainSecureCipherSuites(SSLSocket socket) {
        if (socket == null) return false;
        return retainCipherSuites(socket, SECURE_CIPHER_SUITES);
    }

    /**
     * Removes the cipher suites matching {@link #DISABLED_CIPHER_SUITES}.
     *
     * @return true if the enabled cipher suites have been changed
     */
    public static boolean removeDisabledCipherSuites(SSLSocket socket) {
        if (socket == null) return false;
        return removeCipherSuitesContaining(socket, DISABLED_CIPHER_SUITES);
    }

    public static boolean retainCipherSuites(SSLSocket socket, String[] secureSuites){
        if (socket == null) return false;
        String[] current = socket.getEnabledCipherSuites();
        List<String> suites = new ArrayList<>();
        List<String> preference = Arrays.asList(secureSuites);
        for (String suite : current) {
            // Compares the upper-case form of the cipher suite name.
            if (preference.contains(suite.toUpperCase(Locale.ENGLISH))) suites.add(suite);
        }
        if (!suites.isEmpty()) {
            socket.setEnabledCipherSuites(suites.toArray(new String[suites.size()]));
            return true;
        }
        return false;
    }

    public static boolean removeCipherSuitesContaining(SSLSocket socket, String[] weakSuites){
        if (socket == null) return false;
        String[] current = socket.getEnabledCipherSuites();
        List<String> suites = new ArrayList<>();
        for (String suite : current) {
            // Compares the upper-case forms of both names.
            String upperCaseSuite = suite.toUpperCase(Locale.ENGLISH);
            boolean weak = false;
            for (String weakSuite : weakSuites) {
                String weakPattern = weakSuite.toUpperCase(Locale.ENGLISH);
                if (upperCaseSuite.contains(weakPattern)) {
                    weak = true;
                    break;
                }
            }
            if (!weak) suites.add(suite); // not a weak cipher.
        }
        if (!suites.isEmpty()) {
            socket.setEnabledCipherSuites(suites.toArray(new String[suites.size()]));
            return true;
        }
        return false;
    }

    public static void applyCipherSuitePolicy(SSLSocket socket) {
        if (socket == null) return;
        boolean result = retainSecureCipherSuites(socket);
        if (!result) removeDisabledCipherSuites(socket); // fall back to removing the disabled suites
    }
}
