package ad.tiktok.nativead;

public enum InteractionType {
    BROWSER(2),// 表示浏览类型
    LANDING_PAGE(3),// 表示落地页
    DOWNLOAD(4), // 表示下载类型
    DIAL(5), // 表示拨打页电话
    UNKNOWN(-1);// 未知类型，默认值

    /**
     * The constructor ignores the code given to each constant, so it cannot be read back from the
     * enum.
     */
    InteractionType(int type) {}
}
