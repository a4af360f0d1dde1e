/*
 * Callback that receives an activity's request code and returned intent.
 */
package app.result;

import android.content.Intent;

public interface ActivityResultListener {

    void onActivityResult(int requestCode, Intent data);
}
