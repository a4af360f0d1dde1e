/*
 * Filter whose constructor sets label "beauty" and type id 12.
 */
package app.media.vesdk.filter;

public class BeautyFilter extends Filter {
    public BeautyFilter() {
        label = "beauty";
        typeId = 12;
    }
}
