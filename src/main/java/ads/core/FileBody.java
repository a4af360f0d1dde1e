/*
 * Streams a file as an OkHttp request body, reporting the file's size as its length and copying
 * the whole file into the sink each time it is written.
 */
package ads.core;

import java.io.File;
import java.io.IOException;

import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * 文件类型请求体对象
 */
public final class FileBody extends RequestBody {
    public final MediaType contentType;
    public final File file;

    public FileBody(MediaType mediaType, File file) {
        this.contentType = mediaType;
        this.file = file;
    }

    @Nullable
    @Override
    public MediaType contentType() {
        return this.contentType;
    }

    @Override
    public long contentLength() {
        // File.length() returns 0 for a missing file, so a missing file reports length 0 here, and
        // writeTo fails when it tries to open the file.
        return this.file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        try {
            source = Okio.source(this.file);
            sink.writeAll(source);
        } finally {
            // Runs whether or not the copy threw; if Okio.source itself failed, source is still
            // null at this point.
            IoUtils.closeQuietly(source);
        }
    }
}
