package app.net.model;

public class TradeInfo {
    public String id;
    public String title;
    public long timestamp;
}
