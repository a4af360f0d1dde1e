/*
 * Turns a byte range into lower-case hex text, two digits per byte.
 */
package device.network;

/**
 * Lower-case hex text of bytes.
 */
public class HexEncoder {

    public static String encode(byte[] bytes, int offset, int length) {
        StringBuilder hex = new StringBuilder(length * 2);
        for (int i = offset; i < offset + length; i++) {
            // Masking drops the sign bits: byte 0xAB yields digits 10 and 11, "ab".
            hex.append(Character.forDigit((bytes[i] >> 4) & 0xf, 16)).append(Character.forDigit(bytes[i] & 0xf, 16));
        }
        return hex.toString();
    }
}
