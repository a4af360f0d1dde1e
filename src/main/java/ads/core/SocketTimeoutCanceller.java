/*
 * Okio AsyncTimeout bound to one socket. When the watchdog fires, timedOut closes the socket so
 * that a blocked read or write fails. newTimeoutException then turns that failure into a
 * SocketTimeoutException that carries any underlying cause.
 */
package ads.core;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.Nullable;

import okio.AsyncTimeout;
import okio.Okio;

/**
 * Socket资源释放类
 */
public final class SocketTimeoutCanceller extends AsyncTimeout {
    public final Socket socket;

    public SocketTimeoutCanceller(Socket socket) {
        this.socket = socket;
    }

    @Override
    public IOException newTimeoutException(@Nullable IOException cause) {
        // For example, an exception raised by the closed socket becomes the cause of this
        // "timeout" exception.
        InterruptedIOException socketTimeoutException = new SocketTimeoutException("timeout");
        if (cause != null) {
            socketTimeoutException.initCause(cause);
        }
        return socketTimeoutException;
    }

    @Override
    public void timedOut() {
        try {
            socket.close();
        } catch (AssertionError e) {
            // Android's known getsockname AssertionError during close is logged and swallowed; any
            // other AssertionError is rethrown.
            if (Okio.isAndroidGetsocknameError(e)) {
                Logger.getLogger("okio.Okio").log(Level.WARNING, "Failed to close timed out socket " + this.socket, e);
            } else {
                throw e;
            }
        } catch (Exception e) {
            // Other failures while closing are only logged, so the timeout itself still reaches
            // the blocked caller.
            Logger.getLogger("okio.Okio").log(Level.WARNING, "Failed to close timed out socket " + this.socket, e);
        }
    }
}
