/*
 * Stand-in: NoHttp's cookie store. Keeps the cookies of this run in memory (java.net's store); when disabled it
 * keeps and hands out none.
 */
package com.yanzhenjie.nohttp.cookie;

import android.content.Context;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.Collections;
import java.util.List;

public class DBCookieStore implements CookieStore {
    private final CookieStore store = new CookieManager().getCookieStore();
    private boolean enable = true;

    /**
     * The context goes unused here, so no cookie outlives the process, unlike NoHttp, which saves
     * cookies in a database.
     */
    public DBCookieStore(Context context) {
    }

    public DBCookieStore setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        if (enable) {
            store.add(uri, cookie);
        }
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return enable ? store.get(uri) : Collections.<HttpCookie>emptyList();
    }

    @Override
    public List<HttpCookie> getCookies() {
        return enable ? store.getCookies() : Collections.<HttpCookie>emptyList();
    }

    @Override
    public List<URI> getURIs() {
        return enable ? store.getURIs() : Collections.<URI>emptyList();
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        return store.remove(uri, cookie);
    }

    @Override
    public boolean removeAll() {
        return store.removeAll();
    }
}
