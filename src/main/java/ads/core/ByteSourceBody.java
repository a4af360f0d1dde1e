/*
 * Wraps a TypedData source as an OkHttp request body: the source's length becomes the content
 * length, and its bytes are streamed into the sink's output stream when OkHttp writes the body.
 */
package ads.core;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * 字节流类型请求体对象
 */
public final class ByteSourceBody extends RequestBody {
    public final MediaType contentType;
    public final TypedData source;

    public ByteSourceBody(MediaType contentType, TypedData source) {
        this.contentType = contentType;
        this.source = source;
    }

    @Override
    public MediaType contentType() {
        return this.contentType;
    }

    @Override
    public long contentLength() {
        // OkHttp relies on this value, so it must match the number of bytes that writeTo produces.
        return this.source.length();
    }

    @Override
    public void writeTo(BufferedSink sink) {
        this.source.writeTo(sink.outputStream());
    }
}
