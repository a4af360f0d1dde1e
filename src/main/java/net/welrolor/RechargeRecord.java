package net.welrolor;

/**
 * A recharge entry that also carries the paging fields page and pageSize.
 */
public class RechargeRecord {
    public long createTime;
    public long updateTime;
    public int status;
    public String remark;
    public String title;
    public int page;
    public int pageSize;
}
