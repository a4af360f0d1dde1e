package ads.core;

/**
 * Who a code request reports to.
 */
public interface ResultListener {
}
