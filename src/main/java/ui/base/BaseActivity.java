package ui.base;

import c.h.a.FragmentActivity;

/**
 * Base of the SDK's activities: a fragment-hosting activity.
 */
public class BaseActivity extends FragmentActivity {
}
