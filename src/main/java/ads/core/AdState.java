package ads.core;

/**
 * The remote timing config's state: whether it is fetched at all, whether the last fetch loaded, and the app key it
 * is fetched for.
 */
public final class AdState {
    public static volatile boolean configLoaded;
    public static volatile boolean remoteConfigEnabled;
    public static final Config settings = new Config();

    private AdState() {
    }

    public static final class Config {
        public String appKey;
    }
}
