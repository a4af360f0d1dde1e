package ads.core;

/**
 * One GET's context: whether it goes over https, and what the reply's status and signature header were.
 */
public class NetContext {
    public boolean https;
    public int statusCode;
    public String signature;
}
