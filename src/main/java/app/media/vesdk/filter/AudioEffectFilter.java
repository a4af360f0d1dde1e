/*
 * Audio filter that replaces the inherited label and keeps type id 1.
 */
package app.media.vesdk.filter;

public class AudioEffectFilter extends AudioFilter {
    public AudioEffectFilter() {
        label = "audio effect";
    }
}
