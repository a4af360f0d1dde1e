/*
 * Stand-in: the AppLog SDK's registration config: the AppLog app id and the channel.
 */
package app.core;

public final class CallbackConfig {
    public final String id;
    public final String channel;
    public boolean sticky;

    public CallbackConfig(String id, String channel) {
        this.id = id;
        this.channel = channel;
    }
}
