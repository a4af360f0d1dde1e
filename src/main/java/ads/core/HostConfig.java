package ads.core;

/**
 * The host configuration; with one set, the host provider names the guard host.
 */
public final class HostConfig {
}
