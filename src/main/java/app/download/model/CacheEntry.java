package app.download.model;

/**
 * Plain mutable record of one cached file; every field is public and set directly.
 */
public class CacheEntry {
    public String url;
    public String path;
    public String md5;

    public String name;

    public boolean complete;
    public long lastModified;

    public long createdTime;
    public long expireTime;
    public long size;
}
