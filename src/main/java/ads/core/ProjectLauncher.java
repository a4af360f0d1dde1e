/*
 * Lazily created singleton that holds the app context, unlock and init flags, an entered-code
 * buffer and a tap counter. openProject starts ProjectActivity from the given activity.
 */
package ads.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.bytedance.ug.product.luckycat.impl.project.ProjectActivity;

public final class ProjectLauncher {
  public Context context;
  public Application application;
  public boolean projectUnlocked;
  /**
   * Declared volatile so that a write from one thread is seen by other threads without locking.
   */
  public volatile boolean initialized;
  public StringBuilder enteredCode = new StringBuilder();
  public int titleTaps;

  private ProjectLauncher() {
  }

  public static final class InstanceHolder {
    public static ProjectLauncher instance = new ProjectLauncher();
  }

  public static void openProject(Activity activity) {
    activity.startActivity(new Intent(activity, ProjectActivity.class));
  }
}
