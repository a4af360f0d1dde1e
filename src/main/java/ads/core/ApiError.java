package ads.core;

/**
 * A passport error as parseErrorResponse reads it: code, description, the captcha image and alert text, if any; the
 * dialog's tips and next URL of a dialog or next-URL error (1001, 1057); the cancel details of an account being
 * cancelled (1075).
 */
public class ApiError {
    public int code;
    public String description;
    public String captcha;
    public String alertText;
    public String dialogTips;
    public String nextUrl;
    public long applyTime;
    public String avatarUrl;
    public String nickName;
    public String token;
    public long cancelTime;
}
