/*
 * Stand-in: the captcha/verify SDK's page callback type (renamed app.feedback.PageCallback): what the verify web view
 * reports to.
 */
package app.feedback;

public interface PageCallback {
}
