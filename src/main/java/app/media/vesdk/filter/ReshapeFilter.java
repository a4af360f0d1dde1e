/*
 * Filter whose constructor sets type id 13 and label "reshape filter".
 */
package app.media.vesdk.filter;

public class ReshapeFilter extends Filter {
    public ReshapeFilter() {
        label = "reshape filter";
        typeId = 13;
    }
}
