package ads.core;

/**
 * The SDK's global settings: the host configuration and the code that unlocks the project (debug) screen.
 */
public final class Globals {
    public NetworkConfig hostConfig;
    /** The SDK version code (shown in the info dialog), entered as title taps between presses of "复制". */
    public int code = 222001;

    private Globals() {
    }

    public static final class Holder {
        public static final Globals instance = new Globals();
    }

    public int getCode() {
        return code;
    }
}
