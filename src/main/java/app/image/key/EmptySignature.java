/*
 * A Key that adds nothing to a digest, shared as one instance, with a fixed toString label.
 */
package app.image.key;

import app.image.load.Key;

import java.security.MessageDigest;

public final class EmptySignature implements Key {

    public static final EmptySignature INSTANCE = new EmptySignature();

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        // Do nothing.
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
