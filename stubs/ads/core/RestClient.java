/*
 * Stand-in: the network SDK's REST client (its Retrofit-like engine). create() gives an implementation of a REST
 * interface: a call is sent over HttpURLConnection to the client's endpoint plus the @Url path (or to the @Url URL
 * when it is absolute), with the @QueryMap query parameters, the @HeaderList headers and the @Body body (POST for
 * @POST methods, GET otherwise). The interceptors are asked in order; the first that answers (the
 * TerminalInterceptor, which sends the request) gives the response. The body comes back as the call's type names
 * it: a ResponseBody, the bytes as a TypedOutput, else a String.
 */
package ads.core;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public final class RestClient {
    public final StringHolder endPoint;
    public final List<RequestExecutor> interceptors;

    public RestClient(StringHolder endPoint, CallAdapter.Factory callAdapterFactory, List<RequestExecutor> interceptors,
                      List<Converter.ConverterFactory> converterFactories, List<CallAdapter.Factory> adapterFactories,
                      HttpExecutor httpExecutor, Executor callbackExecutor, boolean validateEagerly) {
        // Only the endpoint and the interceptors are kept in this stub; the call adapter factory,
        // converter factories, adapter factories, HTTP executor, callback executor and
        // validateEagerly arguments are ignored, whereas a Retrofit-style client uses them to
        // adapt calls, convert bodies and deliver callbacks.
        this.endPoint = endPoint;
        this.interceptors = new ArrayList<>(interceptors);
    }

    /** One request on its way through the interceptors. */
    public static final class Call implements RequestExecutor.Request {
        public String method = "GET";
        public String url;
        public final List<Header> headers = new ArrayList<>();
        public TypedOutput body;
    }

    public <S> S createService(Class<S> service) {
        return create(service);
    }

    public <S> S create(Class<S> service) {
        return service.cast(Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    Call call = new Call();
                    if (method.isAnnotationPresent(POST.class)) {
                        call.method = "POST";
                    }
                    StringBuilder url = new StringBuilder(endPoint.value);
                    String separator = "?";
                    Annotation[][] annotations = method.getParameterAnnotations();
                    for (int i = 0; i < annotations.length; i++) {
                        for (Annotation annotation : annotations[i]) {
                            if (annotation instanceof Url && args[i] != null) {
                                if (String.valueOf(args[i]).contains("://")) {
                                    url.setLength(0);
                                }
                                url.append(args[i]);
                            } else if (annotation instanceof QueryMap && args[i] != null) {
                                for (Map.Entry<?, ?> entry : ((Map<?, ?>) args[i]).entrySet()) {
                                    url.append(separator).append(android.net.Uri.encode(String.valueOf(entry.getKey())))
                                            .append('=').append(android.net.Uri.encode(String.valueOf(entry.getValue())));
                                    separator = "&";
                                }
                            } else if (annotation instanceof HeaderList && args[i] != null) {
                                for (Object header : (List<?>) args[i]) {
                                    call.headers.add((Header) header);
                                }
                            } else if (annotation instanceof Body) {
                                call.body = (TypedOutput) args[i];
                            }
                        }
                    }
                    call.url = url.toString();
                    Object bodyType = method.getGenericReturnType() instanceof ParameterizedType
                            ? ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0] : null;
                    boolean streamBody = bodyType == ResponseBody.class;
                    return (RestCall<Object>) () -> {
                        for (RequestExecutor interceptor : interceptors) {
                            try {
                                Response<?> response = interceptor.execute(call);
                                if (response != null) {
                                    byte[] bytes = (byte[]) response.body;
                                    return new Response<>(response.code, streamBody ? body(bytes)
                                            : bodyType == TypedOutput.class ? new TypedByteArray(null, bytes)
                                            : new String(bytes, StandardCharsets.UTF_8));
                                }
                            } catch (RuntimeException e) {
                                throw e;
                            } catch (Exception e) {
                                throw new IllegalStateException(e);
                            }
                        }
                        throw new IllegalStateException("no interceptor sent " + call.url);
                    };
                }));
    }

    private static ResponseBody body(byte[] bytes) {
        return new ResponseBody() {
            @Override
            public long contentLength() {
                return bytes.length;
            }

            @Override
            public ContentType contentType() {
                return null;
            }

            @Override
            public DataSource source() {
                ByteArrayInputStream in = new ByteArrayInputStream(bytes);
                return new DataSource() {
                    @Override
                    public InputStream inputStream() {
                        return in;
                    }

                    @Override
                    public void close() {
                    }
                };
            }
        };
    }
}
