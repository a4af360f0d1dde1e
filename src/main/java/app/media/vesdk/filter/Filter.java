/*
 * Base pair of label and type id, left null and 0 unless a subclass assigns them.
 */
package app.media.vesdk.filter;

public class Filter {
    /**
     * 滤镜的label
     */
    public String label;
    /**
     * 滤镜的类型id
     */
    public int typeId;
}
