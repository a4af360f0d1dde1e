/*
 * Stand-in: the captcha/verify SDK's page callback (renamed app.feedback.VerifyPageCallback): its owner learns the page
 * is ready; a load error goes to the owner's stage listener as a failed stage.
 */
package app.feedback;

public class VerifyPageCallback implements PageCallback {
    public final Owner owner;

    public VerifyPageCallback(Owner owner) {
        this.owner = owner;
    }

    public void onError(int code, String message) {
        if (owner.listener != null) {
            owner.listener.onStage(code);
        }
    }

    /** The verify dialog the page is shown in. */
    public static class Owner {
        public volatile boolean pageReady;
        public PageCallback pageCallback;
        public StageListener listener;
    }
}
