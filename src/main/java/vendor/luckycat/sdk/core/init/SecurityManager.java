package vendor.luckycat.sdk.core.init;

/**
 * The LuckyCat security module; start-up initializes it once.
 */
public final class SecurityManager {
    public volatile boolean initialized;

    private SecurityManager() {
    }

    public static final class Holder {
        public static final SecurityManager INSTANCE = new SecurityManager();
    }

    public void init() {
        initialized = true;
    }
}
