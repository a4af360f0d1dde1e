/*
 * Base activity that sets up a shared title bar and restyles it for day or night mode. onCreate
 * prepares the window, sets the layout returned by getLayoutId, takes the LoginAppData instance
 * and then calls initViews, which finds views by resource name and wires the back button. onResume
 * compares the current darkMode flag with the last one applied and restyles only when it has
 * changed. The layoutStyle chosen in initViews decides whether to recolor views, toggle an overlay
 * or do nothing.
 */
package ui.activity;

import app.ad.core.LoginAppData;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import common.util.SdkUtils;
import sdk.view.ViewFinder;
import ui.base.BaseActivity;
import ui.widget.SwipeOverlayView;
import device.network.ResourceIds;
import device.network.SdkWindowUtils;

public class BaseTitleBarActivity extends BaseActivity {
    public TextView        backButton;
    public TextView        rightText;
    public TextView        titleText;
    public ProgressBar     rightProgress;
    public View            titleBar;
    public View            rootView;
    public View            nightOverlay;
    public SwipeOverlayView swipeOverlay;
    public LoginAppData themeManager;
    public boolean nightMode = false;
    public int layoutStyle = 0;
    public void initViews() {
        // The style is set to 0 here, so the check below leaves it at 0 unless a subclass changes
        // it later. Values 1 and 2 select the other branches in onResume.
        layoutStyle = 0x0;
        // 只认样式 1、2，其他一律回落到 0
        if (layoutStyle != 0x1 && layoutStyle != 0x2) {
            layoutStyle = 0x0;
        }
        // Views are looked up by resource name. findViewById returns null when the layout lacks a
        // view, which leaves the field null, and every later use checks for that.
        rootView = this.findViewById(ResourceIds.getInstance().getIdentifier("id", "root_view"));
        titleBar = this.findViewById(ResourceIds.getInstance().getIdentifier("id", "lg_title_bar"));
        nightOverlay = this.findViewById(ResourceIds.getInstance().getIdentifier("id", "night_mode_overlay"));

        // The four title-bar children are searched only inside titleBar. Without a title bar they
        // all stay null.
        if (titleBar != null) {
            backButton = (TextView) ViewFinder.findView("id", "back", titleBar);
            rightText = (TextView) ViewFinder.findView("id", "right_text", titleBar);
            titleText = (TextView) ViewFinder.findView("id", "title", titleBar);
            rightProgress = (ProgressBar) ViewFinder.findView("id", "right_progress", titleBar);
        }

        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseTitleBarActivity.this.onBackPressed();
                }
            });
        }

        // The instanceof check prevents a view of another class under this id from being cast.
        View swipeView = this.findViewById(ResourceIds.getInstance().getIdentifier("id", "swipe_overlay"));
        if (swipeView instanceof SwipeOverlayView) {
            swipeOverlay = (SwipeOverlayView)swipeView;
        }
        if (swipeOverlay != null) {
            swipeOverlay.setOnSwipeListener(new SwipeOverlayView.SwipeListener() {
            });
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        SdkWindowUtils.setup(this);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Assigned before initViews and before any onResume, which reads its darkMode flag.
        themeManager = LoginAppData.getInstance();
        initViews();
    }

    /**
     * The base version throws a NullPointerException (throw null), so every subclass must override
     * it to supply its layout resource.
     */
    public int getLayoutId() {
        throw null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 注意：这里假设 themeManager 已被赋值 (可能为 null)
        boolean newNightMode = themeManager.darkMode;
        // nightMode starts as false. A first resume in day mode therefore changes nothing and
        // keeps the layout's own colors, while a first resume in night mode restyles the screen.
        if (nightMode != newNightMode) {
            nightMode = newNightMode;
            int drawable;
            // Style 1 leaves the views untouched. Style 2 only shows or hides the night overlay.
            // Any other style recolors the root, the title bar and the buttons.
            if (layoutStyle == 0x1) {
            } else if (layoutStyle == 0x2) {
                if (nightOverlay != null) { // 内联 null 保护
                    if (newNightMode) {
                        nightOverlay.setVisibility(View.VISIBLE);
                    } else {
                        nightOverlay.setVisibility(View.GONE);
                    }
                }
            } else {
                Resources resources = getResources();
                if (!nightMode) {
                    drawable = ResourceIds.getInstance().getIdentifier("color", "default_window_bg");
                } else {
                    drawable = ResourceIds.getInstance().getIdentifier("color", "default_window_bg_night");
                }
                // The names do not match the contents here: textColor holds a drawable id applied
                // as the title-bar background, and drawable holds a color id applied as the root
                // background.
                int textColor = nightMode ? ResourceIds.getInstance().getIdentifier("drawable", "bg_titlebar_night") : ResourceIds.getInstance().getIdentifier("drawable", "bg_titlebar");
                int titleColor = nightMode ? ResourceIds.getInstance().getIdentifier("color", "title_text_color_night") : ResourceIds.getInstance().getIdentifier("color", "title_text_color");
                int background = nightMode ? ResourceIds.getInstance().getIdentifier("drawable", "btn_common_night") : ResourceIds.getInstance().getIdentifier("drawable", "btn_common");
                int backIcon = nightMode ? ResourceIds.getInstance().getIdentifier("drawable", "btn_back_night") : ResourceIds.getInstance().getIdentifier("drawable", "btn_back");
                // One ColorStateList is shared by the back and right buttons, so both change text
                // color on the same states.
                ColorStateList colorStateList = resources.getColorStateList(nightMode ? ResourceIds.getInstance().getIdentifier("color", "btn_common_text_night") : ResourceIds.getInstance().getIdentifier("color", "btn_common_text"));

                if (rootView != null) {
                    rootView.setBackgroundResource(drawable);
                }
                if (titleText != null) {
                    titleText.setTextColor(resources.getColor(titleColor));
                }

                if (titleBar != null) {
                    titleBar.setBackgroundResource(textColor);
                }

                if (backButton != null) {
                    SdkUtils.applyBackground(backButton, background);
                    backButton.setTextColor(colorStateList);
                    // The left compound drawable is cleared and then set to the back icon for the
                    // current mode, using its intrinsic bounds.
                    backButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    backButton.setCompoundDrawablesWithIntrinsicBounds(backIcon, 0, 0, 0);
                }

                if (rightText != null) {
                    SdkUtils.applyBackground(rightText, background);
                    rightText.setTextColor(colorStateList);
                }
            }
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // The title goes into the custom title view without calling super, and nothing happens
        // until initViews has found that view.
        if (titleText != null) {
            titleText.setText(title);
        }
    }
}
