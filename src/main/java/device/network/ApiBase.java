package device.network;

/**
 * Base of the game SDK's endpoint table (game.sdk.api.ApiEndpoints).
 */
public class ApiBase {
}
