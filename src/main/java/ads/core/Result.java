/*
 * Holds a numeric status code stored as its decimal text, for example 200 becoming "200", along
 * with a response body.
 */
package ads.core;

public class Result {

    public boolean success;
    public String message;
    public String code;
    public String body;

    public Result(int code, String body) {
        this.code = String.valueOf(code);
        this.body = body;
    }
}
