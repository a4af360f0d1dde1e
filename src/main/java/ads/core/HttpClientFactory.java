/*
 * Creates and caches one OkHttp client per factory. Each client gets its own connection pool,
 * fixed timeouts, a remote-address interceptor, a switchable DNS resolver and two network
 * interceptors. A static mode chooses the protocol list: setMode records it once, getClient
 * applies it when building or by rebuilding a cached client, and applyProtocols then sets mode to
 * 4 so nothing rebuilds or changes it again. All building happens under the NetPlatform class
 * lock, after NetPlatform.ensureInitialized.
 */
package ads.core;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.ConnectionPool;
import okhttp3.Dns;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public final class HttpClientFactory {

    public OkHttpClient client;
    /**
     * Stays 0 until setMode runs; 1 to 3 mean a protocol choice not yet applied; 4 means
     * applyProtocols has run.
     */
    public static int           mode;

    /**
     * Accepts only the first positive value: once mode is non-zero, including 4 after the
     * protocols were applied, later calls are ignored.
     */
    public static void setMode(int newMode) {
        if (newMode > 0 && mode == 0) {
            mode = newMode;
        }
    }

    public static void applyProtocols(final OkHttpClient.Builder builder) {
        if (builder == null) return;
        List<Protocol> protocols = new ArrayList<Protocol>();
        // After the SPDY removal below, mode 1 gives HTTP/2 and HTTP/1.1, modes 2 and 3 give only
        // HTTP/1.1, and any other value gives HTTP/2 and HTTP/1.1.
        switch (mode) {
            case 1:
                protocols.add(Protocol.HTTP_2);
                break;
            case 2:
                protocols.add(Protocol.SPDY_3);
                break;
            case 3:
                break;
            default:
                protocols.add(Protocol.HTTP_2);
                protocols.add(Protocol.SPDY_3);
        }
        // Marks the choice as applied, which stops getClient from rebuilding again and setMode
        // from changing it.
        mode = 4;
        protocols.add(Protocol.HTTP_1_1);
        protocols = Collections.unmodifiableList(protocols);
        protocols = new ArrayList<Protocol>(protocols);
        if (!protocols.contains(Protocol.HTTP_1_1)) {
            throw new IllegalArgumentException("protocols doesn't contain http/1.1: " + protocols);
        } else if (protocols.contains(Protocol.HTTP_1_0)) {
            throw new IllegalArgumentException("protocols must not contain http/1.0: " + protocols);
        } else if (protocols.contains(null)) {
            throw new IllegalArgumentException("protocols must not contain null");
        } else {
            // SPDY_3 is removed only after the checks, so it never reaches the builder.
            protocols.remove(Protocol.SPDY_3);
            builder.protocols(Collections.unmodifiableList(protocols));
        }
    }

    public final OkHttpClient getClient() {
        NetPlatform.ensureInitialized();
        synchronized (NetPlatform.class) {
            // A mode set after the client was built still takes effect: newBuilder copies the
            // cached client's settings, and the copy is rebuilt with the new protocols.
            if (client != null && mode > 0 && mode < 4) {
                OkHttpClient c = client;
                if (c != null) {
                    OkHttpClient.Builder rebuilt = c.newBuilder();
                    applyProtocols(rebuilt);
                    client = rebuilt.build();
                }
            }
            if (client != null) {
                return client;
            }
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            if (mode > 0 && mode < 4) {
                applyProtocols(builder);
            }
            // Keeps up to 15 idle connections for 180 seconds; connect, read and write each time
            // out after 15 seconds.
            builder.connectionPool(new ConnectionPool(15, 180000L, TimeUnit.MILLISECONDS));
            builder.connectTimeout(15000L, TimeUnit.MILLISECONDS);
            builder.readTimeout(15000L, TimeUnit.MILLISECONDS);
            builder.writeTimeout(15000L, TimeUnit.MILLISECONDS);
            builder.interceptors().add(new Interceptor() {
                @Override
                public final Response intercept(Interceptor.Chain chain) throws IOException {
                    Request request = chain.request();
                    // Stays null when no connection is available or reading its route fails; then
                    // neither the message rewrite nor the response header below happens.
                    InetSocketAddress socketAddress = null;
                    try {
                        Connection holder = chain.connection();
                        if (holder != null) {
                            Connection connection = holder;
                            if (connection != null) {
                                socketAddress = connection.route().socketAddress();
                            }
                        }
                    }catch (Throwable t){
                        // The remote address is optional; go on without it.
                    }
                    Response response;
                    try {
                        response = chain.proceed(request);
                    } catch (IOException e) {
                        if (socketAddress != null) {
                            try {
                                String message = e.getMessage();
                                // The new message is the host address, a '|' and the old message,
                                // e.g. a timeout becomes '<address>|timeout', or '<address>|null'
                                // when there was no message.
                                String addressString = socketAddress.getAddress().getHostAddress() + '|' + ( message == null ? "null" : message );
                                Reflector reflector = new Reflector(e);
                                try {
                                    // Java gives exceptions no setter for their message, so the
                                    // detailMessage field is written by reflection; any failure is
                                    // only printed, and the original exception is still rethrown.
                                    reflector.field("detailMessage").set(reflector.target, addressString);
                                } catch (Exception reflectionError) {
                                    throw new ReflectionException(reflectionError);
                                }
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }
                        throw e;
                    }
                    if (socketAddress != null) {
                        try {
                            Response.Builder responseBuilder = response.newBuilder();
                            InetAddress inetAddress = socketAddress.getAddress();
                            String remoteAddr =  inetAddress.getHostAddress();
                            // Successful responses carry the remote host address in this header;
                            // if adding it fails, the original response is returned.
                            responseBuilder.addHeader("x-net-info.remoteaddr", remoteAddr);
                            response = responseBuilder.build();
                        } catch (Throwable t) {
                        }
                    }
                    return response;

                }
            });
            builder.dns(new Dns() {
                @Override
                public final List<InetAddress> lookup(String hostname) throws UnknownHostException {
                    // With dnsMode 0 only the system resolver is used. Otherwise the provider is
                    // tried first, and the system resolver takes over when the provider is absent,
                    // throws, or returns null or an empty list.
                    if ( NetPlatform.dnsMode == 0 ) {
                        return Dns.SYSTEM.lookup(hostname);
                    }
                    List<InetAddress> result = null;
                    try {
                        NetPlatform.Provider host = NetPlatform.provider;
                        if (host != null) {
                            result = host.lookup(hostname);
                        }
                    } catch (Exception e) {
                        result = null;
                    }
                    if (result == null || result.isEmpty()) {
                        return Dns.SYSTEM.lookup(hostname);
                    }
                    return result;
                }
            });
            builder.eventListener(EventListener.NONE);
            builder.networkInterceptors().add(new HeaderInterceptor());
            builder.networkInterceptors().add(new CallServerInterceptor(false));
            client = builder.build();
            return client;
        }
    }
}
