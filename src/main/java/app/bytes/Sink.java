/*
 * Destination that takes bytes from a Buffer, with flush, close and a timeout governing the
 * operations.
 */
package app.bytes;

import java.io.Closeable;
import java.io.Flushable;

public interface Sink extends Closeable, Flushable {
    void write(Buffer source, long byteCount);

    @Override
    void flush();

    Timeout timeout();

    @Override
    void close();
}
