package ads.core;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

import javax.annotation.Nullable;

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
        InterruptedIOException socketTimeoutException = new SocketTimeoutException("timeout");
        if (cause != null) {
            socketTimeoutException.initCause(cause);
        }
        return socketTimeoutException;
    }

    @Override
    public void closeSocket() {
        try {
            socket.close();
        } catch (AssertionError e) {
            if (Okio.isAndroidGetsocknameError(e)) {
                Okio.logger.log(Level.WARNING, "Failed to close timed out socket " + this.socket, e);
            } else {
                throw e;
            }
        } catch (Exception e) {
            Okio.logger.log(Level.WARNING, "Failed to close timed out socket " + this.socket, e);
        }
    }
}
