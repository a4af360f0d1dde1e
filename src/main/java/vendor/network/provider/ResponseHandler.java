package vendor.network.provider;

/**
 * The host's response handler for the LuckyCat SDK; with one set, start-up uses the WeChat app id.
 */
public class ResponseHandler {
}
