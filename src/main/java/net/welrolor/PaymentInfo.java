package net.welrolor;

/**
 * Payment details for one order, including its price and notify URL.
 */
public class PaymentInfo {
    public String orderId;
    public Price price;
    public String subject;
    public String body;
    public String notifyUrl;

    public PaymentInfo(Builder builder) {
    }

    /**
     * The builder a PaymentInfo can be made from; the app makes its PaymentInfos with none and sets the fields itself.
     */
    public static class Builder {
    }
}
