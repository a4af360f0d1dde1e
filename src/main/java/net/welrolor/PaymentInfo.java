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

    public PaymentInfo(PaymentInfo$Builder builder) {
    }
}
