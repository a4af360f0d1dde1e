package app.media.vesdk;

public enum CornerPosition {
    /**
     * 左上+右下
     */
    TL_BR,
    /**
     * 右下
     */
    BR,
    /**
     * 左下
     */
    BL,
    /**
     * 右上
     */
    TR,
    /**
     * 左上
     */
    TL,
}
