/*
 * Unchecked exception whose message text embeds the error code and the message.
 */
package app.media.vesdk;

public class VesdkException extends RuntimeException {
    public VesdkException(int error, String msg) {
        super("VESDK exception ret: " + error + "msg: " + msg);
    }
}
