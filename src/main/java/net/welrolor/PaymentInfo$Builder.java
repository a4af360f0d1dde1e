package net.welrolor;

/**
 * The builder a PaymentInfo can be made from; the app makes its PaymentInfos with none and sets the fields itself.
 */
public class PaymentInfo$Builder {
}
