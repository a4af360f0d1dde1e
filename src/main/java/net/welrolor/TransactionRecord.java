package net.welrolor;

/**
 * One transaction entry, linked to an order through orderId.
 */
public class TransactionRecord {
    public CurrencyType currency;
    public long time;
    public String title;
    public String remark;
    public int type;
    public String orderId;
}
