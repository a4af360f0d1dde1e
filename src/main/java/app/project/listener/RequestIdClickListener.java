/*
 * On click, submits a RequestIdTask to the shared task pool and reports the outcome with a short
 * Toast: the returned id on success, a fixed message on failure. No input field is read; the
 * activity only supplies the application context for the Toasts.
 */
package app.project.listener;

import android.view.View;
import android.widget.Toast;

import com.bytedance.ug.product.luckycat.impl.project.ProjectActivity;

import ads.core.RequestIdTask;
import ads.core.TaskManager;
import ads.core.TaskPool;
import net.melsatia.StringCallback;

/**
 * 点击后提交请求，结果以 Toast 提示
 *
 */
public final class RequestIdClickListener implements View.OnClickListener {

    public final ProjectActivity activity;

    public RequestIdClickListener(ProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        StringCallback callback = new StringCallback() {
            @Override
            public final void onSuccess(String id) {
                // The id is appended to the message text, so a null id shows as "null".
                Toast.makeText(
                        activity.getApplicationContext(),
                        "" + id,
                        Toast.LENGTH_SHORT
                ).show();
            }

            @Override
            public final void onFailure(int errorCode, String errorMsg) {
                Toast.makeText(
                        activity.getApplicationContext(),
                        "",
                        Toast.LENGTH_SHORT
                ).show();
            }
        };
        TaskManager core = TaskManager.Holder.instance;
        TaskPool.executor.submit(new RequestIdTask(callback));
    }
}
