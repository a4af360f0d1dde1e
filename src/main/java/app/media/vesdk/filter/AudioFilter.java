/*
 * Base audio filter that sets type id 1 and a label subclasses overwrite.
 */
package app.media.vesdk.filter;

public class AudioFilter extends Filter {
    public AudioFilter() {
        label = "audio filter";
        typeId = 1;
    }
}
