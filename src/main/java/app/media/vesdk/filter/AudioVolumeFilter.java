/*
 * Audio filter that replaces the inherited label and keeps type id 1.
 */
package app.media.vesdk.filter;

public class AudioVolumeFilter extends AudioFilter {
    public AudioVolumeFilter() {
        label = "audio volume filter";
    }
}
