/*
 * Supplies session data for requests. It registers itself as a listener on construction and takes
 * its first token from the SessionStore singleton; updateSession replaces that token later. When
 * the static config is null or disabled, isHttpAllowed refuses, getSessionData is empty and
 * encrypt returns the input unchanged. encrypt passes the data bytes and the token key through
 * XorCipher.apply and Base64-encodes the result, with the pair's Boolean telling whether that
 * happened. reset clears the stored token, then saves, notifies and refreshes the store.
 */
package ads.core;

import android.util.Base64;
import android.util.Pair;

import app.network.session.SessionStore;

import java.net.URI;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * 管理器类,用于获取session相关信息
 */
public class SessionManager implements Listeners.SessionListener, Listeners.ConfigListener {

    public static Config config;

    public SessionStore.SessionToken sessionToken;

    /**
     * 标记是否启用加密
     */
    public interface Config {

        /**
         * @return 是否启用session加签
         */
        boolean isEnabled();

        /**
         * @return httpApi域名列表,用于在这些域名下执行session加签
         */
        Set<String> getHttpDomains();

    }

    public SessionManager() {
        Listeners.listeners.add(this);

        SessionStore store = SessionStore.getInstance();
        sessionToken = store.getToken();
    }

    public final boolean isHttpAllowed(URI url) {
        if (url == null) {
            return false;
        }
        if (config == null) {
            return false;
        }
        if (!config.isEnabled()) {
            return false;
        }
        // Only the exact lowercase scheme "http" passes, so "https" and "HTTP" are refused.
        if (!"http".equals(url.getScheme())) {
            return false;
        }

        // A null or empty domain set leaves allowed false.
        boolean allowed = false;
        Set<String> domains = config.getHttpDomains();
        if (domains != null && !domains.isEmpty()) {
            for (String domain : domains) {
                // The host itself or a subdomain of it: "a.example.com" for "example.com", not "badexample.com".
                if (url.getHost() != null && (url.getHost().equals(domain) || url.getHost().endsWith("." + domain))) {
                    allowed = true;
                    break;
                }
            }
        }
        return allowed;
    }

    public final void reset() {
        SessionStore store = SessionStore.getInstance();
        // Any throwable from clearing, saving, notifying or refreshing is caught and printed, so
        // reset never throws.
        try {
            if (store.token != null) {
                // 清空当前session数据
                synchronized (store.lock) {
                    store.token.sessionId = "";
                    store.token.data = null;
                    store.token.key = null;
                    store.token.timestamp = 0L;
                }
                store.save();
                store.notifyChanged();
                store.refresh();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final Map<String, ?> getSessionData() {
        if (config == null || !config.isEnabled()) {
            return Collections.emptyMap();
        }
        SessionStore store = SessionStore.getInstance();
        return store.snapshot();
    }

    public final Pair<Boolean, String> encrypt(String data) {
        if (config == null || !config.isEnabled()) {
            return new Pair<>(false, data);
        }

        Pair<Boolean, String> out = null;
        // The field is read once into a local, so a concurrent updateSession cannot swap the token
        // midway.
        SessionStore.SessionToken session = sessionToken;
        if (CommonUtils.isNullOrEmpty(data)
                || session == null) {
            out = new Pair<>(false, data);
        } else {
            try {
                byte[] mask = session.key;
                if (mask == null) {
                    out = new Pair<>(false, data);
                } else {
                    byte[] bytes = XorCipher.apply(data.getBytes(), mask);
                    // A null or empty result falls back to the plain data with false.
                    if (bytes == null || bytes.length <= 0) {
                        out = new Pair<>(false, data);
                    } else {
                        // NO_WRAP keeps the Base64 output on a single line.
                        out = new Pair<>(true, Base64.encodeToString(bytes, Base64.NO_WRAP));
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                out = new Pair<>(false, data);
            }
        }
        return out;
    }

    @Override
    public final void updateSession(Map<String, ?> content) {
        if (content == null) {
            return;
        }
        // A missing "session_token" key sets the token to null, and a value of another type throws
        // ClassCastException.
        sessionToken = (SessionStore.SessionToken) content.get("session_token");
    }

}
