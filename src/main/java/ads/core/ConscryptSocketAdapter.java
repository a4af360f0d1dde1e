/*
 * OkHttp Platform that routes TLS through Conscrypt. create() returns an instance only when
 * Conscrypt's engine socket class is present and Conscrypt reports itself available; otherwise it
 * returns null so the caller can fall back. The TLS hooks act only on sockets that Conscrypt
 * recognizes: they set SNI, session tickets and ALPN before the handshake and read back the
 * negotiated protocol afterwards.
 */
package ads.core;

import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.annotation.Nullable;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import okhttp3.Protocol;
import okhttp3.internal.platform.Platform;
import org.conscrypt.Conscrypt;
import org.conscrypt.OpenSSLProvider;

/**
 * Socket连接安全帮助类
 */
public final class ConscryptSocketAdapter extends Platform {

    public static Platform create() {
        try {
            // Probing the class first turns a missing Conscrypt into a ClassNotFoundException,
            // which is caught below and yields null instead of a crash.
            Class.forName("org.conscrypt.ConscryptEngineSocket");
            if (!Conscrypt.isAvailable()) {
                return null;
            }
            // Side effect: engine-based sockets become Conscrypt's default for the whole process.
            Conscrypt.setUseEngineSocketByDefault(true);
            return new ConscryptSocketAdapter();
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    @Override
    public final void configureTlsExtensions(SSLSocket socket, String hostname, List<Protocol> protocols) {
        if (Conscrypt.isConscrypt(socket)) {
            // Session tickets and hostname are set only when a hostname is known; ALPN protocols
            // are set in either case.
            if (hostname != null) {
                Conscrypt.setUseSessionTickets(socket, true);
                Conscrypt.setHostname(socket, hostname);
            }
            Conscrypt.setApplicationProtocols(socket, Platform.Companion.alpnProtocolNames(protocols).toArray(new String[0]));
        }
    }

    @Override
    @Nullable
    public final String getSelectedProtocol(SSLSocket socket) {
        if (Conscrypt.isConscrypt(socket)) {
            return Conscrypt.getApplicationProtocol(socket);
        }
        // Null means the socket is not a Conscrypt socket.
        return null;
    }

    @Override
    public final SSLContext newSSLContext() {
        try {
            return SSLContext.getInstance("TLS", new OpenSSLProvider());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("No TLS provider", e);
        }
    }
}
