/*
 * Lazily created singleton that holds a RestClient, cached for the default endpoint taken from the
 * Settings singleton.
 */
package ads.core;

public final class ConfigHolder {
  public RestClient client;

  public static final class InstanceHolder {
    public static ConfigHolder instance = new ConfigHolder();
  }

  private ConfigHolder() {
    client = ServiceFactory.getCachedClient(Settings.InstanceHolder.instance.defaultEndpoint);
  }
}
