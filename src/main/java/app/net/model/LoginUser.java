/*
 * Holds a signed-in user's name, avatar URL and numeric id as plain public fields.
 */
package app.net.model;

public class LoginUser {
    public String userName;
    public String avatarUrl;
    public long userId;
}
