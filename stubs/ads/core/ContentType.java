/*
 * Stand-in: the network SDK's parsed Content-Type header: the type and its parameters.
 */
package ads.core;

public final class ContentType {
    private final String[] parts;

    public ContentType(String header) {
        parts = header.split(";");
    }

    public String getType() {
        return parts[0].trim();
    }

    /** The value of the named parameter, or null. */
    public String getParameter(String name) {
        for (int i = 1; i < parts.length; i++) {
            String[] pair = parts[i].split("=", 2);
            if (pair.length == 2 && pair[0].trim().equalsIgnoreCase(name)) {
                return pair[1].trim();
            }
        }
        return null;
    }
}
