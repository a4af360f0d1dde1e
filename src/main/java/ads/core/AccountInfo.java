package ads.core;

/**
 * The existing account a platform login ran into (error 1041): its screen name, avatar, last login time and mobile,
 * and the platform's current and conflicting nicknames.
 */
public class AccountInfo {
    public String name;
    public String avatar;
    public String lastLoginTime;
    public String mobile;
    public String newNickname;
    public String oldNickname;
}
