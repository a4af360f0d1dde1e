/*
 * Stand-in: the network SDK's Content-Type helpers.
 */
package ads.core;

public final class ContentTypes {

    private ContentTypes() {
    }

    /** The charset parameter of mimeType, or fallback when it has none. */
    public static String parseCharset(String mimeType, String fallback) {
        String charset = new ContentType(mimeType).getParameter("charset");
        return charset == null ? fallback : charset.replace("\"", "");
    }
}
