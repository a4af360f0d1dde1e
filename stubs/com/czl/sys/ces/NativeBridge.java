/*
 * Stand-in: the native decoder (com.czl.sys.ces.NativeBridge), whose library is not here. It decodes nothing: every
 * call answers null, so a caller keeps what it had.
 */
package com.czl.sys.ces;

public final class NativeBridge {

    private NativeBridge() {
    }

    public static Object meta(int op, String key, byte[] data) {
        return null;
    }
}
