/*
 * Checked exception carrying a numeric error code and message in public fields.
 */
package game.sdk.api;

public class ApiException extends Exception {

    public int code;
    public String message;

    public ApiException(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
