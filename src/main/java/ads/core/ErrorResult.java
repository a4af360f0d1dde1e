/*
 * Result with a mutable message that passes the retry flag and the constant 10022 to its base.
 */
package ads.core;

public final class ErrorResult extends BaseResult {

    public String message;

    public ErrorResult(boolean retry) {
        super(retry, 10022);
    }

}
