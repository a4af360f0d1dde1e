/*
 * Plain mutable holder of error fields; nothing validates them, and each starts null or zero.
 */
package app.net.model;

public class ErrorInfo {
    public String detail;
    public int code;
    public String message;
    public String requestId;
}
