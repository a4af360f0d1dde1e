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

    public OrderRequest(OrderRequest$Builder builder) {
    }
}
