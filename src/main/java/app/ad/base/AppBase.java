package app.ad.base;

/**
 * Marker of the game SDK's app base (AdAppBase), the type its holders keep it as; declares no methods.
 */
public interface AppBase {
}
