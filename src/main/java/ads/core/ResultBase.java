package ads.core;

/**
 * What a passport login reply leaves on its request: the error code and text, and the account, cancel and profile
 * details some replies carry.
 */
public class ResultBase {
    public int errorCode;
    public String description;
    public AccountInfo accountInfo;
    public long applyTime;
    public String avatarUrl;
    public String nickName;
    public String token;
    public long cancelTime;
    public String profileKey;
    public String sharkTicket;
}
