/*
 * Stand-in: the Alipay SDK's H5 pay result model (obfuscated as d.a.b.j), see com.alipay.sdk.app.PayTask.
 */
package d.a.b.j;

public class H5PayResult {
    /** "9000" paid, "6001" cancelled by the user. */
    public String resultCode;
    public String returnUrl;
}
