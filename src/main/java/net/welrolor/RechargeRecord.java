/*
 * Plain record with public fields; times are longs, status and type ints.
 */
package net.welrolor;

/**
 * One take-cash (withdraw) record.
 */
public class RechargeRecord {
    public long createTime;
    public long modifyTime;
    public int status;
    public String reason;
    public String id;
    public int amount;
    public int type;
}
