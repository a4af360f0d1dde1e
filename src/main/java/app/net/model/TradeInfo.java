package app.net.model;

public class TradeInfo {
    public String userName;
    public String avatarUrl;
    public long userId;
}
