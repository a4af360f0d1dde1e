package ads.core;

/**
 * Holds the current LuckyCat client; null until start-up has made one.
 */
public final class fd {
    public volatile r8 a;

    private fd() {
    }

    public static final class a_2 {
        public static final fd a = new fd();
    }
}
