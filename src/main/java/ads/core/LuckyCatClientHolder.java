package ads.core;

/**
 * Holds the current LuckyCat client; null until start-up has made one.
 */
public final class LuckyCatClientHolder {
    public volatile LuckyCatClient client;

    private LuckyCatClientHolder() {
    }

    public static final class Holder {
        public static final LuckyCatClientHolder INSTANCE = new LuckyCatClientHolder();
    }
}
