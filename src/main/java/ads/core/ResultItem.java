package ads.core;

/**
 * One entry of an ApiResult's item map.
 */
public class ResultItem {
}
