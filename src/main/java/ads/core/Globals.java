package ads.core;

/**
 * The SDK's global settings: the host configuration and the code that unlocks the project (debug) screen.
 */
public final class Globals {
    public HostConfig hostConfig;
    public int code;

    private Globals() {
    }

    public static final class Holder {
        public static final Globals instance = new Globals();
    }

    public int getCode() {
        return code;
    }
}
