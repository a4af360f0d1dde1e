package net.welrolor;

/**
 * Prepay data, with the timestamp kept as a String rather than a number.
 */
public class PrepayInfo {
    public Price price;
    public String prepayId;
    public String nonce;
    public String timestamp;
    public String sign;

    public PrepayInfo(Builder builder) {
    }

    /**
     * The builder a PrepayInfo can be made from; the app makes its PrepayInfos with none and sets the fields itself.
     */
    public static class Builder {
    }
}
