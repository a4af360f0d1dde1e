package ads.core;

/**
 * How the JSON uploader compresses a request body.
 */
public enum CompressType {
    GZIP,
    DEFLATER
}
