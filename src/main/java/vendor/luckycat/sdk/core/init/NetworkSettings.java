package vendor.luckycat.sdk.core.init;

/**
 * The network settings handed to the LuckyCat SDK; the host sets none of them, so the defaults stand.
 */
public final class NetworkSettings {
}
