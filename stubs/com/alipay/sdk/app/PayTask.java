/*
 * Stand-in: the Alipay SDK's PayTask (H5 pay interception). A billing service: it takes over Alipay cashier
 * pages and answers each one unpaid (the user cancelled, 6001) on a worker thread, unless a test's own call
 * setPaid(true) has set the next answers paid (9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import d.a.b.j.H5PayResult;

public class PayTask {
    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /** For tests only: the payments answered from now on are paid (true) or cancelled (false). */
    public static void setPaid(boolean value) {
        paid = value;
    }

    /** True when url is an Alipay page; the result then reaches callback later. */
    public boolean payInterceptorWithUrl(String url, boolean showLoading, final H5PayCallback callback) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null || !(host.equals("alipay.com") || host.endsWith(".alipay.com"))) {
            return false;
        }
        final H5PayResult result = new H5PayResult();
        result.resultCode = paid ? "9000" : "6001";
        result.returnUrl = "";
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(result);
            }
        }, "alipay-h5").start();
        return true;
    }
}
