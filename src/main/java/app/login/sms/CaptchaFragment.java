/*
 * Shows a picture captcha in a dialog. onCreateDialog inflates the layout, keeps the image and
 * message views, and draws the first captcha from the "captcha_data" argument through refresh.
 * Later captchas reuse refresh, which swaps the stored callback and redraws both views.
 */
package app.login.sms;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import device.network.ResourceIds;

/**
 * Picture captcha dialog shown when a login asks for one: the captcha image (base64) and the message.
 */
public class CaptchaFragment extends DialogFragment {
    public CaptchaResultListener resultListener;
    public CaptchaCallback captchaCallback;
    public ImageView imageView;
    public TextView messageView;

    public interface CaptchaCallback {
    }

    public void show(FragmentManager manager, String tag) {
        // Bridges the androidx manager to the framework DialogFragment.show by handing over its fm
        // field.
        show(manager.fm, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(ResourceIds.getInstance().getIdentifier("layout", "lg_captcha"), null);
        imageView = (ImageView) view.findViewById(ResourceIds.getInstance().getIdentifier("id", "captcha_image"));
        messageView = (TextView) view.findViewById(ResourceIds.getInstance().getIdentifier("id", "captcha_msg"));
        // The first captcha is shown with an empty message.
        refresh(getArguments().getString("captcha_data"), "", resultListener);
        return new AlertDialog.Builder(getActivity()).setView(view).create();
    }

    /**
     * Shows a new captcha and message; callback answers it.
     */
    public void refresh(String captchaData, String msg, CaptchaCallback callback) {
        captchaCallback = callback;
        // The views are null before onCreateDialog, so a refresh at that point only stores the
        // callback and skips decoding and drawing.
        if (imageView != null) {
            byte[] image = Base64.decode(captchaData, Base64.DEFAULT);
            imageView.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
            messageView.setText(msg);
        }
    }
}
