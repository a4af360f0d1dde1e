/*
 * Stand-in: the ad SDK's download library (renamed packages download.*, downloader.*, sdk.download.*): a yes/no switch the host decides.
 */
package download.sdk.config;

public interface BooleanChecker {
    boolean check(boolean value);
}
