package ads.core;

/**
 * Gives the host name the SDK's guard requests go to.
 */
public interface HostSupplier {
    String getHost();
}
