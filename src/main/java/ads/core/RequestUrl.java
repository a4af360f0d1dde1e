package ads.core;

/**
 * A URL in two parts, the base and the query (null when there is none).
 */
public interface RequestUrl {
    String getBase();

    String getQuery();
}
