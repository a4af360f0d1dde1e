package net.welrolor;

/**
 * Order creation parameters, with quantity held as a plain int.
 */
public class OrderRequest {
    public Price price;
    public int quantity;
    public String orderId;
    public String subject;
    public String notifyUrl;
    public String extra;

    public OrderRequest(Builder builder) {
    }

    /**
     * The builder a OrderRequest can be made from; the app makes its OrderRequests with none and sets the fields itself.
     */
    public static class Builder {
    }
}
