package ads.core;

/**
 * The timing intervals in minutes, as the remote config last set them.
 */
public final class Intervals {
    public static volatile int maxMinutes = 120;
    public static volatile int midMinutes = 30;
    public static volatile int minMinutes = 3;

    private Intervals() {
    }
}
