/*
 * Target whose size is fixed at construction, with getSize answering at once, so
 * removeSizeCallback has nothing to undo. The constructor sets both to Integer.MIN_VALUE, which
 * Glide's Util.isValidDimensions accepts as its original-size marker. The callback therefore gets
 * MIN_VALUE for both; other invalid values throw IllegalArgumentException.
 */
package app.image.target;

import com.bumptech.glide.util.Util;

@Deprecated
public abstract class SizeTarget<Z> extends BaseTarget<Z> {

    public final int width;
    public final int height;

    public SizeTarget() {
        width = Integer.MIN_VALUE;
        height = Integer.MIN_VALUE;
    }

    @Override
    public final void getSize(SizeReadyCallback cb) {
        if (!Util.isValidDimensions(width, height)) {
            throw new IllegalArgumentException(
                    "Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
                            + " width: "
                            + width
                            + " and height: "
                            + height
                            + ", either provide dimensions in the constructor"
                            + " or call override()"
            );
        }
        cb.onSizeReady(width, height);
    }

    @Override
    public void removeSizeCallback(SizeReadyCallback cb) {
    }
}
