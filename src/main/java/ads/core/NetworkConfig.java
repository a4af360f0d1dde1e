/*
 * Holds network settings. At construction the base URL is built from UrlBuilder's host, using http
 * only when an app context exists and Settings asks for it, and https otherwise. The host resolved
 * from that URL is then added to a thread-safe host set.
 */
package ads.core;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.text.StringBuilders;
import app.util.StringUtils;

public final class NetworkConfig {
  public Set<String> hosts = new CopyOnWriteArraySet<>();
  public Condition checker;
  public boolean debugMode = false;
  public boolean enabled;
  public String baseUrl;
  public String secondaryHost;
  public long cacheDuration = 600000L;

  public interface Condition {
    boolean isAvailable();
  }

  public NetworkConfig() {
    String hostUrl = (StringUtils.appContext != null && Settings.InstanceHolder.instance.useHttp)
            ? StringBuilders.newBuilder("http://").append(UrlBuilder.host()).toString()
            : StringBuilders.newBuilder("https://").append(UrlBuilder.host()).toString();
    baseUrl = hostUrl;

    String host = StringUtils.resolveHost(hostUrl);
    // A host that cannot be resolved is not added, which leaves the set empty.
    if (host != null) {
      hosts.add(host);
    }
  }
}
