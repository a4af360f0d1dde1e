package net.welrolor;

/**
 * A consume task's reward request: the task's key and category, the reward (price) and its description, and
 * the page's request id.
 */
public class PaymentInfo {
    public String taskKey;
    public Price price;
    public String taskCategory;
    public String profitDesc;
    public String requestId;

    public PaymentInfo(Builder builder) {
    }

    /**
     * The builder a PaymentInfo can be made from; the app makes its PaymentInfos with none and sets the fields itself.
     */
    public static class Builder {
    }
}
