package net.welrolor;

/**
 * Paging parameters, given either as page number and size or as a cursor.
 */
public class PageInfo {
    public int pageNum;
    public int pageSize;
    public String cursor;

    public PageInfo(Builder builder) {
    }

    /**
     * The builder a PageInfo can be made from; the app makes its PageInfos with none and sets the fields itself.
     */
    public static class Builder {
    }
}
