/*
 * Supplies the default converters a RestClient falls back on, mapping a requested Java type to one
 * of several stateless singleton converters. responseBodyConverter chooses among raw, buffered,
 * string and void handling of a TypedOutput body. The object, string, header and request-body
 * lookups return pass-through converters that only cast their input. Every lookup returns null for
 * a type it does not handle, so another factory in the client's list can take over.
 */
package ads.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class BuiltInConverters extends Converter.ConverterFactory {
    @Override
    public final Converter<TypedOutput, ?> responseBodyConverter(Type type, Annotation[] annotations) {
        // Only an exact TypedOutput match reaches here, and a @Streaming annotation decides
        // whether the body stays a live stream or is read fully into memory first.
        if (type == TypedOutput.class) {
            boolean streaming = false;
            for (Annotation instance : annotations) {
                if (Streaming.class.isInstance(instance)) {
                    streaming = true;
                    break;
                }
            }
            return streaming ? BodyPassThrough.INSTANCE : BufferingConverter.INSTANCE;
        } else if (type == String.class) {
            return BytesToStringConverter.INSTANCE;
        } else {
            if (type == Void.class) {
                return VoidBodyConverter.INSTANCE;
            }
            return null;
        }
    }

    @Override
    public final Converter<?, Object> objectConverter(Type type) {
        if (type == Object.class) {
            return ObjectPassThrough.INSTANCE;
        }
        return null;
    }

    @Override
    public final Converter<?, String> stringConverter(Type type) {
        if (type == String.class) {
            return StringPassThrough.INSTANCE;
        }
        return null;
    }

    @Override
    public final Converter<?, Header> headerConverter(Type type) {
        if (type == Header.class) {
            return HeaderPassThrough.INSTANCE;
        }
        return null;
    }

    @Override
    public final Converter<?, TypedInput> requestBodyConverter(Type type) {
        // Unlike the exact equality checks above, this accepts any type whose raw class is
        // TypedInput or a subtype of it.
        if (TypedInput.class.isAssignableFrom(Utils.getRawType(type))) {
            return PartPassThrough.INSTANCE;
        }
        return null;
    }

    public static final class VoidBodyConverter implements Converter {
        public static final VoidBodyConverter INSTANCE = new VoidBodyConverter();

        @Override
        public final Object convert(Object obj) throws IOException {
            ((TypedOutput) obj).openStream().close();
            return null;
        }
    }

    public static final class ToStringConverter implements Converter {
        public static final ToStringConverter INSTANCE = new ToStringConverter();

        @Override
        public final Object convert(Object obj) {
            return String.valueOf(obj);
        }
    }

    public static final class BufferingConverter implements Converter {
        public static final BufferingConverter INSTANCE = new BufferingConverter();

        @Override
        public final Object convert(Object obj) throws IOException {
            TypedOutput typedOutput = (TypedOutput) obj;
            // A null body or one already held as bytes is returned unchanged, so buffering twice
            // does no extra copying.
            if (typedOutput == null || (typedOutput instanceof TypedByteArray)) {
                return typedOutput;
            }
            String mimeType = typedOutput.mimeType();
            InputStream openStream = typedOutput.openStream();
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // A null stream yields an empty byte array with the original MIME type rather than
                // an error.
                if (openStream != null) {
                    byte[] bArr = new byte[4096];
                    while (true) {
                        int read = openStream.read(bArr);
                        if (read == -1) {
                            break;
                        }
                        byteArrayOutputStream.write(bArr, 0, read);
                    }
                }
                byte[] toByteArray = byteArrayOutputStream.toByteArray();
                return new TypedByteArray(mimeType, toByteArray);
            } finally {
                // Closing runs even when a read throws; an error raised by close itself is
                // swallowed, so the first read error is the one that propagates.
                if (openStream != null) {
                    try {
                        openStream.close();
                    } catch (IOException unused) {
                    }
                }
            }
        }
    }

    public static final class BytesToStringConverter implements Converter {
        public static final BytesToStringConverter INSTANCE = new BytesToStringConverter();

        @Override
        public final Object convert(Object obj) throws UnsupportedEncodingException {
            String charset;
            TypedOutput typedOutput = (TypedOutput) obj;
            if (!(typedOutput instanceof TypedByteArray)) {
                return null;
            }
            // The charset comes from ContentTypes.parseCharset with UTF-8 passed as its fallback,
            // and UTF-8 is also used when there is no MIME type; a charset name Java does not know
            // makes the String constructor throw UnsupportedEncodingException.
            if (typedOutput.mimeType() != null) {
                charset = ContentTypes.parseCharset(typedOutput.mimeType(), "UTF-8");
            } else {
                charset = "UTF-8";
            }
            return new String(((TypedByteArray) typedOutput).bytes, charset);
        }
    }

    public static final class HeaderPassThrough implements Converter {
        public static final HeaderPassThrough INSTANCE = new HeaderPassThrough();

        @Override
        public final Object convert(Object obj) {
            return (Header) obj;
        }
    }

    public static final class StringPassThrough implements Converter {
        public static final StringPassThrough INSTANCE = new StringPassThrough();

        @Override
        public final Object convert(Object obj) {
            return (String) obj;
        }
    }

    public static final class BodyPassThrough implements Converter {
        public static final BodyPassThrough INSTANCE = new BodyPassThrough();

        @Override
        public final Object convert(Object obj) {
            return (TypedOutput) obj;
        }
    }

    public static final class ObjectPassThrough implements Converter<Object, Object> {
        public static final ObjectPassThrough INSTANCE = new ObjectPassThrough();

        @Override
        public final Object convert(Object obj) {
            return obj;
        }
    }

    public static final class PartPassThrough implements Converter {
        public static final PartPassThrough INSTANCE = new PartPassThrough();

        @Override
        public final Object convert(Object obj) {
            return (TypedInput) obj;
        }
    }
}
