/*
 * Stand-in: NoHttp's global settings (timeouts in ms, cookie store, network executor, SSL factory, retry count).
 */
package com.yanzhenjie.nohttp;

import android.content.Context;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;

import javax.net.ssl.SSLSocketFactory;

public final class InitializationConfig {
    public final Context context;
    public final int connectionTimeout;
    public final int readTimeout;
    public final CookieManager cookieManager;
    public final URLConnectionNetworkExecutor networkExecutor;
    public final SSLSocketFactory sslSocketFactory;
    public final int retry;

    private InitializationConfig(Builder builder) {
        context = builder.context;
        connectionTimeout = builder.connectionTimeout;
        readTimeout = builder.readTimeout;
        // With no cookie store set, this stub keeps and sends no cookies at all, whereas NoHttp
        // falls back to its own database-backed DBCookieStore.
        cookieManager = builder.cookieStore == null ? null : new CookieManager(builder.cookieStore, CookiePolicy.ACCEPT_ALL);
        networkExecutor = builder.networkExecutor == null ? new URLConnectionNetworkExecutor() : builder.networkExecutor;
        sslSocketFactory = builder.sslSocketFactory;
        retry = builder.retry;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private int connectionTimeout = 10 * 1000;
        private int readTimeout = 10 * 1000;
        private CookieStore cookieStore;
        private URLConnectionNetworkExecutor networkExecutor;
        private SSLSocketFactory sslSocketFactory;
        private int retry;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder connectionTimeout(int timeout) {
            connectionTimeout = timeout;
            return this;
        }

        public Builder readTimeout(int timeout) {
            readTimeout = timeout;
            return this;
        }

        public Builder cookieStore(CookieStore store) {
            cookieStore = store;
            return this;
        }

        public Builder networkExecutor(URLConnectionNetworkExecutor executor) {
            networkExecutor = executor;
            return this;
        }

        public Builder sslSocketFactory(SSLSocketFactory factory) {
            sslSocketFactory = factory;
            return this;
        }

        public Builder retry(int count) {
            retry = count;
            return this;
        }

        public InitializationConfig build() {
            return new InitializationConfig(this);
        }
    }
}
