/*
 * Stand-in: the network SDK's body that can be written out: its length and its bytes.
 */
package ads.core;

import java.io.OutputStream;

public interface TypedData {
    long length();

    void writeTo(OutputStream out);
}
