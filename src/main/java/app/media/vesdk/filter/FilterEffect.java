/*
 * Filter whose constructor sets type id 8 and label "filter effect".
 */
package app.media.vesdk.filter;

public class FilterEffect extends Filter {
    public FilterEffect() {
        label = "filter effect";
        typeId = 8;
    }
}
