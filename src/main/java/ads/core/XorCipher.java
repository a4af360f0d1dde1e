package ads.core;

/**
 * XOR of data with a key repeated over it; null when either is empty.
 */
public final class XorCipher {

    private XorCipher() {
    }

    public static byte[] apply(byte[] data, byte[] key) {
        if (data == null || key == null || data.length == 0 || key.length == 0) {
            return null;
        }
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return out;
    }
}
