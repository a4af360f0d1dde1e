package app.image.load;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Identifies a loaded resource: equal keys stand for the same resource, and updateDigest feeds the
 * key's bytes to a digest.
 */
public interface Key {
    Charset CHARSET = Charset.forName("UTF-8");

    void updateDigest(MessageDigest messageDigest);
}
