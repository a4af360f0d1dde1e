package ads.core;

import java.net.InetAddress;
import java.security.Security;
import java.util.List;

import org.conscrypt.Conscrypt;

/**
 * The network SDK's platform: its one-time set-up, which puts Conscrypt first among the TLS providers when it is
 * available (OkHttp then uses it), and the DNS it resolves host names with: mode 0 the system's, otherwise the
 * provider, falling back to the system's.
 */
public final class NetPlatform {
    public static volatile int dnsMode;
    public static volatile Provider provider;
    private static boolean initialized;

    private NetPlatform() {
    }

    public static synchronized void ensureInitialized() {
        if (initialized) {
            return;
        }
        initialized = true;
        try {
            if (ConscryptSocketAdapter.create() != null) {
                Security.insertProviderAt(Conscrypt.newProvider(), 1);
            }
        } catch (Throwable t) {
            // Without Conscrypt the system's TLS provider stays.
        }
    }

    public interface Provider {
        List<InetAddress> lookup(String host) throws Exception;
    }
}
