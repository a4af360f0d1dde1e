/*
 * Stand-in: the captcha/verify SDK's session reporter (renamed turing.verify.settings). Its report server is not
 * here: report() writes the source and settings of the session to the log.
 */
package turing.verify.settings;

import android.util.Log;

public class SessionReporter {
    public final int reportSource;
    public String reportSettings;

    public SessionReporter(int reportSource, String reportSettings) {
        this.reportSource = reportSource;
        this.reportSettings = reportSettings;
    }

    public void report() {
        Log.i("TuringVerify", "session report, source " + reportSource + ", settings " + reportSettings);
    }
}
