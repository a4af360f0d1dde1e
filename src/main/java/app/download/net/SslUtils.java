/*
 * TLS setup helpers that build an SSLContext socket factory together with its X509 trust manager.
 * buildSslConfig asks createKeyManagers and createTrustManagers for managers. With no keystore and
 * no certificates both return null, so the config falls back to the static trustManager, which
 * defers every check to the platform default trust manager found by systemTrustManager.
 * hostnameVerifier likewise defers to HttpsURLConnection's default verifier, and
 * createTrustManagers can instead limit trust to the given X.509 certificates.
 */
package app.download.net;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * SSL config
 */
public class SslUtils {

    /**
     * Pair returned by buildSslConfig; the trust manager is the one the socket factory's context
     * was initialized with.
     */
    public static class SslConfig {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * Each call builds a fresh platform default trust manager and delegates to it, so its answers
     * always match systemTrustManager.
     */
    public static X509TrustManager trustManager = new X509TrustManager() {

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            systemTrustManager().checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            systemTrustManager().checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return systemTrustManager().getAcceptedIssuers();
        }
    };

    public static HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    // Platform default trust manager, used to validate peers.
    private static X509TrustManager systemTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        // Reached when the factory offers no X509TrustManager.
        throw new IllegalStateException("No X509TrustManager available");
    }

    public static SslConfig buildSslConfig() {
        // No certificates are given, so createTrustManagers returns null and the fallback trust
        // manager is used.
        InputStream[] certificates = new InputStream[0];
        SslConfig config = new SslConfig();

        try {
            // Both arguments are null, so this returns null, and SSLContext.init then picks the
            // provider's default key managers.
            KeyManager[] keyManagers = createKeyManagers(null, null);

            TrustManager[] trustManagers = createTrustManagers(certificates);
            X509TrustManager trustManager = null;
            if (trustManagers != null) {
                // Takes the first X509TrustManager the factory produced.
                for (TrustManager manager : trustManagers) {
                    if (manager instanceof X509TrustManager) {
                        trustManager = (X509TrustManager) manager;
                        break;
                    }
                }
            } else {
                trustManager = SslUtils.trustManager;
            }

            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(keyManagers, new TrustManager[]{trustManager}, null);
            config.socketFactory = ctx.getSocketFactory();
            config.trustManager = trustManager;
            return config;
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * for https connection, create KeyManagers
     *
     * @param bksInputStream BKS keystore input stream
     * @param password       keystore password
     * @return KeyManagers
     */
    public static KeyManager[] createKeyManagers(InputStream bksInputStream, String password) {
        // A missing stream or password yields null rather than an error; any load failure also
        // yields null after the stack trace is printed.
        if (bksInputStream == null || password == null) return null;
        try {
            // Loading fails, returning null, when no security provider supplies the BKS type.
            KeyStore keyStore = KeyStore.getInstance("BKS");
            keyStore.load(bksInputStream, password.toCharArray());
            KeyManagerFactory fact = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            fact.init(keyStore, password.toCharArray());
            return fact.getKeyManagers();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 创建校验证书的 TrustManager
     *
     * @param cerInputStreams .cer 证书的 InputStream
     * @return list of TrustManager
     */
    public static TrustManager[] createTrustManagers(InputStream... cerInputStreams) {
        // Null or empty input returns null, which buildSslConfig takes as a signal to use the
        // default-backed trust manager.
        if (cerInputStreams != null && cerInputStreams.length > 0) {
            try {
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with null creates an empty keystore that holds only the given
                // certificates.
                keyStore.load(null);
                int index = 0;

                for (InputStream stream : cerInputStreams) {
                    // Certificates get aliases 0, 1, 2 and so on in argument order, and each
                    // stream is closed once it is parsed.
                    keyStore.setCertificateEntry(Integer.toString(index++), certificateFactory.generateCertificate(stream));

                    try {
                        if (stream != null) {
                            stream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init(keyStore);
                return trustManagerFactory.getTrustManagers();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }
}
