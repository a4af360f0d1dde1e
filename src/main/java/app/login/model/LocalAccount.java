package app.login.model;

/**
 * The visitor account kept on the SD card, with whether its token still works.
 */
public class LocalAccount {
    public UserInfo user;
    public boolean tokenValid;

    public LocalAccount(UserInfo user, boolean tokenValid) {
        this.user = user;
        this.tokenValid = tokenValid;
    }
}
