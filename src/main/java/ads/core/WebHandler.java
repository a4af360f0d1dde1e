package ads.core;

/**
 * A passport server error of a platform login: its code and description.
 */
public final class WebHandler extends Result {
    public WebHandler(int code, String description) {
        super(code, description);
        this.message = description;
    }
}
