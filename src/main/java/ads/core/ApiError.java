package ads.core;

/**
 * A passport error as parseErrorResponse reads it: code, description and the captcha image, if any.
 */
public class ApiError {
    public int code;
    public String description;
    public String captcha;
}
