package app.passport.sdk.internal.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.LayoutRes;
import app.res.ResourceIds;

/**
 * Shows the captcha the passport server asked for: its image (base64) and the server's words, a box for the
 * answer, and OK / cancel. OK hands the typed answer to the callback.
 */
public final class CaptchaHelper {

    private CaptchaHelper() {
    }

    public static void show(Activity activity, String captcha, String prompt, CaptchaCallback callback) {
        View view = activity.getLayoutInflater().inflate(LayoutRes.input_captcha_dialog, null);
        ((TextView) view.findViewById(ResourceIds.prompt)).setText(prompt);
        byte[] image = Base64.decode(captcha, Base64.DEFAULT);
        ((ImageView) view.findViewById(ResourceIds.captcha))
                .setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
        EditText answer = view.findViewById(ResourceIds.captcha_edit);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        view.findViewById(ResourceIds.input_ok).setOnClickListener(v -> {
            dialog.dismiss();
            callback.onSuccess(answer.getText().toString());
        });
        view.findViewById(ResourceIds.input_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}
