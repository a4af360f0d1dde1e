package app.net.service;

/**
 * The account API service the game SDK registers at init (see app.net.request.RequestFactory).
 */
public interface ServiceKey {
}
