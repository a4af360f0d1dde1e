/*
 * Stand-in: the captcha/verify SDK's page callback type (renamed app.feedback.VideoItem): what the verify web view
 * reports to.
 */
package app.feedback;

public interface VideoItem {
}
