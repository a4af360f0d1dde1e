/*
 * Forwards a layer type and optional paint straight to the view's own setLayerType.
 */
package compat.ext.view;

import android.graphics.Paint;
import android.view.View;

/**
 * Sets a view's layer type.
 */
public class ViewLayerUtils {

    public static void setLayerType(View view, int layerType, Paint paint) {
        view.setLayerType(layerType, paint);
    }
}
