package app.media.vesdk.filter;

/**
 * 默认滤镜
 */
public class DefaultFilter extends Filter {
}
