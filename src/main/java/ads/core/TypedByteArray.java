/*
 * In-memory payload of bytes with a MIME type and an optional file name, usable both as upload
 * output and as readable data. The constructor fills in a MIME type when none is given and rejects
 * null bytes. writeTo, openStream and encodedBytes all read the same array. Equality and hashing
 * cover the bytes and the MIME type but not the file name.
 */
package ads.core;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * 字节数组数据集
 */
public class TypedByteArray implements TypedOutput, TypedData {
    public final byte[] bytes;
    public final String fileName;
    public final String mimeType;

    public TypedByteArray(String mimeType, byte[] bytes, String... fileName) {
        String name;
        // Only the first varargs name is kept; any extra names are ignored.
        if (fileName.length > 0) {
            name = fileName[0];
        } else {
            name = null;
        }
        // Default MIME type: no name gives "application/unknown" and a non-empty name gives
        // "application/octet-stream"; for example, (null, data, "a.bin") yields octet-stream.
        if (mimeType == null) {
            if (TextUtils.isEmpty(name)) {
                mimeType = "application/unknown";
            } else {
                mimeType = "application/octet-stream";
            }
        }
        if (bytes != null) {
            this.mimeType = mimeType;
            this.bytes = bytes;
            this.fileName = name;
            return;
        }
        // Checked after the MIME defaulting, so null bytes always end in a NullPointerException
        // with the message "bytes".
        throw new NullPointerException("bytes");
    }

    @Override
    public String fileName() {
        // An empty name is reported as null, the same as no name.
        if (TextUtils.isEmpty(this.fileName)) {
            return null;
        }
        return this.fileName;
    }

    @Override
    public String mimeType() {
        return this.mimeType;
    }

    @Override
    public long length() {
        return (long) this.bytes.length;
    }

    @Override
    public void writeTo(OutputStream out) {
        try {
            out.write(this.bytes);
        } catch (Throwable error) {
            // sneakyThrow rethrows the original exception unchanged, even a checked IOException,
            // although writeTo declares no checked exceptions.
            sneakyThrow(error);
        }
    }

    @Override
    public InputStream openStream() {
        return new ByteArrayInputStream(this.bytes);
    }

    @Override
    public String encodedBytes() {
        byte[] bytes = this.bytes;
        // Never true after construction, because the constructor rejects null bytes.
        if (bytes == null) {
            return null;
        }
        return Base64Encoder.encode(bytes);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable exception) throws T {
        throw (T) exception;
    }

    public String toString() {
        return "TypedByteArray[length=" + ((long) this.bytes.length) + "]";
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact class must match, so a subclass instance never equals a TypedByteArray, and
        // the file name plays no part.
        return obj != null && TypedByteArray.class == obj.getClass() && Arrays.equals(this.bytes, ((TypedByteArray) obj).bytes) && this.mimeType.equals(((TypedByteArray) obj).mimeType);
    }

    public int hashCode() {
        // Uses the same fields as equals, so equal objects always have equal hashes.
        return (this.mimeType.hashCode() * 31) + Arrays.hashCode(this.bytes);
    }
}
