package sdk.view;

import android.view.View;

import device.network.ResourceIds;

/**
 * Finds a view of a layout by its resource name; null when the layout has none.
 */
public class ViewFinder {

    public static View findView(String type, String name, View root) {
        return root == null ? null : root.findViewById(ResourceIds.getInstance().getIdentifier(type, name));
    }

    /** Shows the text resource of that name; nothing without a view. */
    public static void setTextFromResource(String type, String name, android.widget.TextView view) {
        if (view != null) {
            view.setText(ResourceIds.getInstance().getIdentifier(type, name));
        }
    }
}
