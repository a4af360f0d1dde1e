/*
 * Filter with label "color_canvas" and type id 15, the same id as CanvasBlendFilter, plus an enum
 * of canvas kinds.
 */
package app.media.vesdk.filter;

/**
 * 纯色画布滤镜
 */
public class ColorCanvasFilter extends Filter {
    public ColorCanvasFilter() {
        label = "color_canvas";
        typeId = 15;
    }

    /**
     * 画布类
     */
    public enum CanvasType {
        COLOR,
        VIDEOFRAME,
        IMAGE
    }
 }
