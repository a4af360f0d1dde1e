/*
 * Stand-in: the ad SDK's start-up config (com.bytedance.sdk.openadsdk.TTAdConfig): keeps what the app sets.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    public String appId;
    public String appName;
    public boolean paid;
    public boolean supportMultiProcess;
    public boolean useTextureView;
    public boolean debug;
    public boolean allowShowPageWhenScreenLock;
    public boolean allowShowNotify;
    public boolean asyncInit;
    public int titleBarTheme;
    public String data;
    public String keywords;
    public int[] directDownloadNetworkType;
    public TTDownloadEventLogger downloadEventLogger;

    public void setTTDownloadEventLogger(TTDownloadEventLogger logger) {
        this.downloadEventLogger = logger;
    }

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder paid(boolean paid) {
            config.paid = paid;
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            config.supportMultiProcess = support;
            return this;
        }

        public Builder useTextureView(boolean use) {
            config.useTextureView = use;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            config.allowShowPageWhenScreenLock = allow;
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            config.allowShowNotify = allow;
            return this;
        }

        public Builder asyncInit(boolean async) {
            config.asyncInit = async;
            return this;
        }

        public Builder titleBarTheme(int theme) {
            config.titleBarTheme = theme;
            return this;
        }

        public Builder data(String data) {
            config.data = data;
            return this;
        }

        public Builder keywords(String keywords) {
            config.keywords = keywords;
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            config.directDownloadNetworkType = types;
            return this;
        }

        /**
         * Each call returns the builder's one config, so a setter called after build still changes
         * it; the ad SDK's build makes a new config.
         */
        public TTAdConfig build() {
            return config;
        }
    }
}
