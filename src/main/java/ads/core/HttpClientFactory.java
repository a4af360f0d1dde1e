package ads.core;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class HttpClientFactory {

    public WebViewFragment client;
    public static int           mode;

    /**
     * Only the first positive value sticks; once applyProtocols sets mode to 4, later calls do
     * nothing.
     */
    public static void setMode(int m) {
        if (m > 0 && mode == 0) {
            mode = m;
        }
    }

    /**
     * Mode 1 adds HTTP/2, 2 adds SPDY/3, 3 adds nothing, anything else both; HTTP/1.1 always
     * follows.
     */
    public static void applyProtocols(final WebViewFragment.Builder builder) {
        if (builder == null) return;
        List<Protocol> protocols = new ArrayList<Protocol>();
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
        // Mode 4 marks the protocols as applied, so getClient stops rebuilding and setMode is
        // locked out.
        mode = 4;
        protocols.add(Protocol.HTTP_1_1);
        protocols = Collections.unmodifiableList(protocols);
        protocols = new ArrayList<Protocol>(protocols);
        // The list must hold HTTP/1.1 and no HTTP/1.0 or null entries.
        if (!protocols.contains(Protocol.HTTP_1_1)) {
            throw new IllegalArgumentException("protocols doesn't contain http/1.1: " + protocols);
        } else if (protocols.contains(Protocol.HTTP_1_0)) {
            throw new IllegalArgumentException("protocols must not contain http/1.0: " + protocols);
        } else if (protocols.contains(null)) {
            throw new IllegalArgumentException("protocols must not contain null");
        } else {
            // SPDY/3 is dropped here, so mode 2 ends with HTTP/1.1 alone and the default with
            // HTTP/2 and HTTP/1.1.
            protocols.remove(Protocol.SPDY_3);
            builder.protocols = Collections.unmodifiableList(protocols);
        }
    }

    public final WebViewFragment getClient() {
        Platform.ensureInitialized();
        synchronized (Platform.class) {
            // A mode set after the client was built triggers one rebuild from it with the new
            // protocols.
            if (client != null && mode > 0 && mode < 4) {
                WebViewFragment c = client;
                if (c != null) {
                    WebViewFragment.Builder rebuilt = new WebViewFragment.Builder(c);
                    applyProtocols(rebuilt);
                    client = new WebViewFragment(rebuilt);
                }
            }
            if (client != null) {
                return client;
            }
            WebViewFragment.Builder builder = new WebViewFragment.Builder();
            if (mode > 0 && mode < 4) {
                applyProtocols(builder);
            }
            builder.connectionPool = new ConnectionPool(15, 180000L, TimeUnit.MILLISECONDS);
            builder.connectTimeout(15000L, TimeUnit.MILLISECONDS);
            builder.readTimeout(15000L, TimeUnit.MILLISECONDS);
            builder.writeTimeout(15000L, TimeUnit.MILLISECONDS);
            builder.interceptors.add(new RequestFactory() {
                @Override
                public final Response intercept(RequestFactory.Options chain) throws IOException {
                    Request request = ((Chain) chain).request;
                    // The address is read before proceeding so the failure path can still report
                    // it.
                    InetSocketAddress socketAddress = null;
                    try {
                        ConnectionHolder holder = ((Chain) chain).connectionHolder;
                        if (holder != null) {
                            Connection connection = holder.connection;
                            if (connection != null) {
                                socketAddress = connection.socketAddress;
                            }
                        }
                    }catch (Throwable t){
                        // The remote address is optional; go on without it.
                    }
                    Response response;
                    try {
                        response = ((Chain) chain).proceed(request);
                    } catch (IOException e) {
                        if (socketAddress != null) {
                            try {
                                String message = e.getMessage();
                                String addressString = socketAddress.getAddress().getHostAddress() + '|' + ( message == null ? "null" : message );
                                Reflector reflector = new Reflector(e);
                                try {
                                    // The message is rewritten in place so callers get the same
                                    // exception object.
                                    reflector.field("detailMessage").set(reflector.target, addressString);
                                } catch (Exception reflectionError) {
                                    throw new ReflectionException(reflectionError);
                                }
                            } catch (Throwable t) {
                                // A failed rewrite is only printed; the original exception is
                                // rethrown either way.
                                t.printStackTrace();
                            }
                        }
                        throw e;
                    }
                    if (socketAddress != null) {
                        try {
                            Response.Builder responseBuilder = new Response.Builder(response);
                            InetAddress inetAddress = socketAddress.getAddress();
                            String remoteAddr =  inetAddress.getHostAddress();
                            // Successful responses carry the remote address in this header; any
                            // failure leaves the response as it was.
                            responseBuilder.headers.add("x-net-info.remoteaddr", remoteAddr);
                            response = responseBuilder.build();
                        } catch (Throwable t) {
                        }
                    }
                    return response;

                }
            });
            builder.dns = new BaseFragment() {
                @Override
                public final List<InetAddress> lookup(String hostname) {
                    // Mode 0 uses the system resolver only.
                    if ( Platform.dnsMode == 0 ) {
                        return BaseFragment.SYSTEM.lookup(hostname);
                    }
                    List<InetAddress> result = null;
                    try {
                        Platform.Provider host = Platform.provider;
                        if (host != null) {
                            result = host.lookup(hostname);
                        }
                    } catch (Exception e) {
                        result = null;
                    }
                    // A missing, failing or empty provider result falls back to the system
                    // resolver.
                    if (result == null || result.isEmpty()) {
                        return BaseFragment.SYSTEM.lookup(hostname);
                    }
                    return result;
                }
            };
            builder.eventListener = EventListenerFactory.NONE;
            HeaderInterceptor headerInterceptor = new HeaderInterceptor();
            builder.networkInterceptors.add(headerInterceptor);
            RetryInterceptor retryInterceptor = new RetryInterceptor();
            builder.networkInterceptors.add(retryInterceptor);
            client = new WebViewFragment(builder);
            return client;
        }
    }
}
