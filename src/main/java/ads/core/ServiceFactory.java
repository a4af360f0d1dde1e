/*
 * Builds and caches RestClient instances and creates API service proxies from them.
 * getCachedClient keys clients by their exact endpoint string and builds missing ones through
 * createClient and buildClient. buildClient assembles the interceptor chain, converter factories
 * and call adapter factories that a client needs. Global interceptors live in a shared static list
 * that buildClient copies when a client is made, so a global interceptor added later reaches only
 * clients built afterwards.
 */
package ads.core;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;

public final class ServiceFactory {
    /**
     * 全局拦截器链表，构造client时一并加入拦截器链
     */
    public static volatile List<RequestExecutor> globalInterceptors = new LinkedList<>();
    /**
     * 缓存client
     */
    public static Cache<String, RestClient> clientCache = new Cache<>();

    static {
        new LinkedHashMap<>(0, 0.75F, false);
    }

    /**
     * Returns null for null input; if ContentType cannot parse the string, the error is printed
     * and a pair holding whatever was read so far, possibly two nulls, is returned.
     */
    public static Pair<String, String> parseContentType(String contentType) {
        if (contentType == null) {
            return null;
        }
        String type = null;
        String charset = null;
        try {
            ContentType contentType1 = new ContentType(contentType);
            type = contentType1.getType();
            charset = contentType1.getParameter("charset");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new Pair<>(type, charset);
    }

    /**
     * 简便且效率高的方法获取指定url的restClient
     *
     * @param endPoint url
     * @return restclient
     */

    public static synchronized RestClient getCachedClient(String endPoint) {
        // A blank endpoint yields null instead of a client, which makes createService return null
        // too.
        if (CommonUtils.isNullOrEmpty(endPoint)) {
            return null;
        }
        RestClient client = clientCache.get(endPoint);
        if (null != client) {
            return client;
        }
        // A cached client is built with the default interceptors and Gson converters, so a client
        // made with custom options through createClient is never what this cache hands back.
        client = createClient(endPoint, null, null);
        clientCache.put(endPoint, client);
        return client;
    }

    /**
     * 添加全局拦截器，所有请求均将执行该拦截器
     *
     * @param requestExecutor interceptor
     */
    public static synchronized void addGlobalInterceptor(RequestExecutor requestExecutor) {
        globalInterceptors.add(requestExecutor);
    }

    /**
     * 创建一个client
     *
     * @param endPoint 主机url
     * @return restclient
     */
    public static synchronized RestClient createClient(String endPoint, List<RequestExecutor> customInterceptors, Converter.ConverterFactory converterFactory) {
        return buildClient(endPoint, customInterceptors, converterFactory, new CallAdapter.Factory() {
            @Override
            public final CallAdapter create() {
                // Each create call returns a new DefaultCallAdapter.
                return new DefaultCallAdapter();
            }
        });
    }

    /**
     * 以简便且效率高的方法创建API服务接口实例
     *
     * @param endPoint 服务器地址
     * @param service  需实例化的API接口
     * @param <S>      接口泛型
     * @return API服务接口的实例
     */
    public static synchronized <S> S createService(String endPoint, Class<S> service) {
        return createServiceFrom(getCachedClient(endPoint), service);
    }

    /**
     * 通过指定client创建API服务接口实例
     *
     * @param client  请求客户端
     * @param service 需实例化的API接口
     * @param <S>     接口泛型
     * @return API服务接口的实例
     */
    public static synchronized <S> S createServiceFrom(RestClient client, Class<S> service) {
        return null != client ? client.create(service) : null;
    }

    /**
     * 创建client的方法，可用于个性化地定义client
     *
     * @param endPoint           主机url
     * @param customInterceptors 用户自定义拦截器
     * @param converterFactory   数据转换工厂
     * @param callAdapterFactory adapter工厂
     * @return restclient
     */
    public static synchronized RestClient buildClient(String endPoint, List<RequestExecutor> customInterceptors, Converter.ConverterFactory converterFactory, CallAdapter.Factory callAdapterFactory) {
        // With no factory supplied, a GsonConverterFactory over a new Gson is used.
        if (converterFactory == null) {
            // BuiltInConverters is added ahead of this factory, so built-in types such as String
            // and TypedOutput bodies are matched before Gson is asked.
            converterFactory = new GsonConverterFactory(new com.google.gson.Gson());
        }

        RestPlatform platform = RestPlatform.INSTANCE;
        List<RequestExecutor> interceptors = new LinkedList<>();
        List<Converter.ConverterFactory> converterFactories = new ArrayList<>();
        List<CallAdapter.Factory> callAdapterFactories = new ArrayList<>();

        converterFactories.add(new BuiltInConverters());
        // A whitespace-only endpoint is rejected as well, because it is trimmed before the length
        // test.
        if (null == endPoint || endPoint.trim().length() == 0) {
            throw new NullPointerException("Endpoint may not be blank.");
        }
        StringHolder clientEndPoint = new StringHolder(endPoint, "default");

        Utils.checkNotNull(callAdapterFactory, "provider == null");
        Utils.checkNotNull(callAdapterFactory, "provider == null");

        HttpExecutor httpExecutor = new HttpExecutor();
        Utils.checkNotNull(httpExecutor, "httpExecutor == null");

        Utils.checkNotNull(converterFactory, "factory == null");
        converterFactories.add(converterFactory);
        //合并客户提供的拦截器
        List<RequestExecutor> mInterceptors = new LinkedList<>();
        boolean containsDefault = false;
        // Custom interceptors keep their order, except that only the first DefaultInterceptor is
        // kept and every TerminalInterceptor is dropped; for example, A, Default, B, Terminal,
        // Default becomes A, Default, B.
        if (customInterceptors != null && customInterceptors.size() > 0) {
            Iterator<RequestExecutor> iters = customInterceptors.iterator();
            while (iters.hasNext()) {
                RequestExecutor interceptor = iters.next();
                if (interceptor instanceof DefaultInterceptor) {
                    if (containsDefault) {
                        continue;
                    }
                    containsDefault = true;
                    mInterceptors.add(interceptor);
                    continue;
                } else if (interceptor instanceof TerminalInterceptor) {
                    continue;
                }
                mInterceptors.add(interceptor);
            }
        }
        // When no DefaultInterceptor was supplied, one goes first, so custom A, B becomes Default,
        // A, B before the global interceptors are appended.
        if (!containsDefault)
            mInterceptors.add(0, new DefaultInterceptor());
        //追加全局拦截器
        if (globalInterceptors != null && globalInterceptors.size() > 0) {
            mInterceptors.addAll(globalInterceptors);
        }

        // Exactly one TerminalInterceptor ends every chain, since any supplied ones were removed
        // above.
        mInterceptors.add(new TerminalInterceptor());

        for (RequestExecutor interceptor : mInterceptors) {
            // A null entry is not caught by the instanceof tests above, so nulls from either list
            // reach this check.
            Utils.checkNotNull(interceptor, "interceptor == null");
            interceptors.add(interceptor);
        }

        // Make a defensive copy of the adapters and add the default Call adapter.
        Executor callbackExecutor = platform.defaultCallbackExecutor();
        List<CallAdapter.Factory> adapterFactories =
                new ArrayList<>(callAdapterFactories);
        // The local adapter factory list starts empty, so this ends up holding only the platform
        // default; the callAdapterFactory argument is passed to RestClient separately.
        adapterFactories.add(platform.defaultCallAdapterFactory(callbackExecutor));

        // Make a defensive copy of the converters.
        List<Converter.ConverterFactory> converters =
                new ArrayList<>(converterFactories);

        return new RestClient(clientEndPoint, callAdapterFactory, interceptors, converters, adapterFactories,
                httpExecutor, callbackExecutor, false);
    }
}
