/*
 * Stand-in: the AppLog SDK's session holder (renamed app.upload): the running engine's session config.
 */
package app.upload;

public final class ConfigHolder {
    public static volatile SessionConfig current;

    private ConfigHolder() {
    }

    public static SessionConfig current() {
        return current;
    }
}
