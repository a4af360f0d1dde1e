package net.welrolor;

/**
 * A take-cash request: the amount and the take-cash task's key; pageSize is set to 1 and not sent.
 */
public class PageInfo {
    public int cashAmount;
    public int pageSize;
    public String taskKey;

    public PageInfo(Builder builder) {
    }

    /**
     * The builder a PageInfo can be made from; the app makes its PageInfos with none and sets the fields itself.
     */
    public static class Builder {
    }
}
