package device.network;

/**
 * A screen that may take the Back key itself; true means it did.
 */
public interface BackPressHandler {
    boolean onBackPressed();
}
