/*
 * Supplies an empty host when the global host configuration is null, otherwise a fixed host name.
 */
package ads.core;

public final class HostProvider implements HostSupplier {

    public final String getHost() {
        NetworkConfig config = Globals.Holder.instance.hostConfig;
        if (config == null) {
            return "";
        }
        return "guard.service.example";
    }

}
