package app.download.net;

import java.io.Serializable;

/**
 * A simple class encapsulating an attribute/value pair.
 */
public class KeyValuePair implements NamedValue, Cloneable, Serializable {

    /** Name. */
    public final String name;

    /** Value. */
    public final String value;

    /**
     * Default Constructor taking a name and a value. The value may be null.
     *
     * @param name The name.
     * @param value The value.
     */
    public KeyValuePair(final String name, final String value) {
        super();
        // A null name is rejected so equals and toString can use name without checks; value may
        // still be null.
        if (name == null) {
            throw new IllegalArgumentException("Name may not be null");
        }
        this.name = name;
        this.value = value;
    }

    /**
     * Returns the name.
     *
     * @return String name The name
     */
    @Override
    public String getName() {
        return this.name;
    }

    /**
     * Returns the value.
     *
     * @return String value The current value.
     */
    @Override
    public String getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        // A null value prints as the bare name, e.g. "debug" rather than "debug=null".
        if (this.value == null) {
            return this.name;
        } else {
            return this.name + "=" + this.value;
        }
    }

    @Override
    public boolean equals(final Object object) {
        if (object == null) return false;
        if (this == object) return true;
        if (object instanceof KeyValuePair) {
            KeyValuePair that = (KeyValuePair) object;
            // Values match when both are null or are equal strings.
            return this.name.equals(that.name)
                    && (this.value == that.value
                    || (this.value != null && this.value.equals(that.value)));
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Combines name and value with factor 37, matching equals; a null value adds 0, e.g.
        // (17*37 + nameHash)*37.
        int hash = 17;
        int nameHash = this.name != null ? this.name.hashCode() : 0;
        hash = hash * 37 + nameHash;
        int valueHash = value != null ? this.value.hashCode() : 0;
        hash = hash * 37 + valueHash;
        return hash;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Shallow copy; both fields are immutable strings, so the copy can share them.
        return super.clone();
    }
}
