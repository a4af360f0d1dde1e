package app.login.share;

/**
 * 仅作为构造参数使用的占位类型，不含任何状态
 */
public class Marker {
}
