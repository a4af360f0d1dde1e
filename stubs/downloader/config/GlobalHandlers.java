/*
 * Stand-in: the ad SDK's download library (renamed packages download.*, downloader.*, sdk.download.*): the handlers the host installs for every download.
 */
package downloader.config;

import download.sdk.config.ActionHandler;
import download.sdk.config.AppStatusChecker;
import download.sdk.config.BooleanChecker;
import download.sdk.config.EventLogCallback;
import download.sdk.config.NetworkExecutor;
import download.sdk.config.PermissionChecker;
import download.sdk.config.UiFactory;

public final class GlobalHandlers {
    public static PermissionChecker permissionChecker;
    public static EventLogCallback eventLogCallback;
    public static UiFactory uiFactory;
    public static NetworkExecutor networkExecutor;
    public static ActionHandler actionHandler;
    public static AppStatusChecker appStatusChecker;
    public static BooleanChecker booleanChecker;

    private GlobalHandlers() {
    }
}
