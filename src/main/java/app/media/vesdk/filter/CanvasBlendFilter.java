/*
 * Filter with type id 15, shared with ColorCanvasFilter, so typeId alone cannot tell them apart.
 */
package app.media.vesdk.filter;

public class CanvasBlendFilter extends Filter {
    public CanvasBlendFilter() {
        label = "canvas blend";
        typeId = 15;
    }
}
