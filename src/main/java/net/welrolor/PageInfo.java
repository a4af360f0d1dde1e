package net.welrolor;

/**
 * Paging parameters, given either as page number and size or as a cursor.
 */
public class PageInfo {
    public int pageNum;
    public int pageSize;
    public String cursor;

    public PageInfo(PageInfo$Builder builder) {
    }
}
