package net.welrolor;

/**
 * A success flag together with a numeric code and a message.
 */
public class StatusInfo {
    public boolean success;
    public int code;
    public String message;
}
