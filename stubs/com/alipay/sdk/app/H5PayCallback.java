/*
 * Stand-in: the Alipay SDK's H5 pay callback (com.alipay.sdk.app.H5PayCallback), see PayTask.
 */
package com.alipay.sdk.app;

import d.a.b.j.H5PayResult;

public interface H5PayCallback {
    void onPayResult(H5PayResult result);
}
