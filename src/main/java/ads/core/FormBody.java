/*
 * Builds a form-urlencoded request body in memory. addPair appends name=value pairs to one byte
 * buffer, URL-encoding either side with UTF-8 when asked. The RequestBody methods all read that
 * same buffer, so the length, the Base64 text and the bytes written reflect every pair added so
 * far.
 */
package ads.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;

public final class FormBody implements RequestBody {

    public final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    /**
     * A null name or value throws NullPointerException before anything is written, so a rejected
     * pair leaves the buffer unchanged. A side whose encode flag is false is written exactly as
     * given.
     */
    public final void addPair(String name, boolean encodeName, String value, boolean encodeValue) {
        if (name == null) {
            throw new NullPointerException("name");
        } else if (value == null) {
            throw new NullPointerException("value");
        } else {
            // A separator byte goes before every pair except the first, which is detected by the
            // buffer still being empty.
            if (buffer.size() > 0) {
                buffer.write(38);
            }

            // UTF-8 is a charset every Java runtime must support, so the checked exceptions the
            // encoding calls declare are only wrapped as unchecked here.
            try {
                if (encodeName) {
                    name = URLEncoder.encode(name, "UTF-8");
                }

                if (encodeValue) {
                    value = URLEncoder.encode(value, "UTF-8");
                }

                buffer.write(name.getBytes("UTF-8"));
                buffer.write(61);
                buffer.write(value.getBytes("UTF-8"));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public final long contentLength() {
        return (long) buffer.size();
    }

    @Override
    public final String encodedContent() {
        String encoding = Base64Encoder.encode(buffer.toByteArray());
        return encoding;
    }

    @Override
    public final void writeTo(OutputStream ou) {
        try {
            ou.write(buffer.toByteArray());
        } catch (Throwable e) {
            // Stream failures, checked IOException included, pass through sneakyThrow to propagate
            // as they are, without being wrapped.
            throw FormBody.<RuntimeException>sneakyThrow(e);
        }

    }

    @Override
    public final String contentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    @Override
    public final String contentEncoding() {
        return null;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
