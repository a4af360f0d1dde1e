/*
 * Filter whose constructor sets type id 7 and label "color filter".
 */
package app.media.vesdk.filter;

public class ColorFilter extends Filter {
    public ColorFilter() {
        label = "color filter";
        typeId = 7;
    }
}
