package net.welrolor;

/**
 * A task reward query: the amount asked (price) and the largest amount, the task's key and category, the
 * strategy and the ad rit.
 */
public class OrderRequest {
    public Price price;
    public int maxAmount;
    public String taskKey;
    public String taskCategory;
    public String strategy;
    public String adRit;

    public OrderRequest(Builder builder) {
    }

    /**
     * The builder a OrderRequest can be made from; the app makes its OrderRequests with none and sets the fields itself.
     */
    public static class Builder {
    }
}
