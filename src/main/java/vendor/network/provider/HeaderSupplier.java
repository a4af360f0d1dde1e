package vendor.network.provider;

/**
 * The host's header supplier for the LuckyCat SDK; with one set, start-up reads the device id.
 */
public class HeaderSupplier {
}
