package ui.base;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the SDK's activities: a fragment-hosting activity.
 */
public class BaseActivity extends FragmentActivity {
}
