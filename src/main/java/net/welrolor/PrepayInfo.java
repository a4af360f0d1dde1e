package net.welrolor;

/**
 * A common task's reward request: the reward (price), the task's key and category, the page's request id and the
 * reward's description.
 */
public class PrepayInfo {
    public Price price;
    public String taskKey;
    public String taskCategory;
    public String requestId;
    public String profitDesc;

    public PrepayInfo(Builder builder) {
    }

    /**
     * The builder a PrepayInfo can be made from; the app makes its PrepayInfos with none and sets the fields itself.
     */
    public static class Builder {
    }
}
