/*
 * Unchecked exception carrying a message and an int code; the code stays 0 unless the two-argument
 * constructor sets it.
 */
package app.download.net;

/**
 * download exception with an error code and message
 */
public class DownloadException extends RuntimeException {

    public String message;
    public int code;

    public DownloadException() {
    }

    public DownloadException(String msg) {
        super(msg);
        message = msg;
    }

    public DownloadException(int code, String msg) {
        super(msg);
        this.code = code;
        this.message = msg;
    }
}
