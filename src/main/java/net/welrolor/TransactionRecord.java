package net.welrolor;

/**
 * One income record: the currency and amount of the reward, its time, description and task key, and the record's
 * id.
 */
public class TransactionRecord {
    public CurrencyType currency;
    public long time;
    public String title;
    public String taskKey;
    public int amount;
    public String recordId;
}
