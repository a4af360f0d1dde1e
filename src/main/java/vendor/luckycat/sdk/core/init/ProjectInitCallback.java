package vendor.luckycat.sdk.core.init;

import ads.core.ProjectLauncher;

/**
 * Start-up's callback holder: the launcher whose state the SDK reads.
 */
public final class ProjectInitCallback {
    public final ProjectLauncher launcher;

    public ProjectInitCallback(ProjectLauncher launcher) {
        this.launcher = launcher;
    }
}
