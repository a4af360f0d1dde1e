package app.media.vesdk;

/**
 * Unknown is declared first, so it has ordinal 0.
 */
public enum GestureType {
    /**
     * 未知
     */
    Unknown,
    /**
     * 点击
     */
    Tap,
    /**
     * 拖动
     */
    Pan,
    /**
     * 旋转
     */
    Rotate,
    /**
     * 缩放
     */
    Scale,
    /**
     * 长按
     */
    LongPress,
}
