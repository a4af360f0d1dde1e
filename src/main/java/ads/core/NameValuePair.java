/*
 * Immutable name/value pair where the name must be non-null and the value may be null. Equality
 * and the hash both use name and value. toString renders "name=value", or just the name when the
 * value is null.
 */
package ads.core;

@Deprecated
public final class NameValuePair implements Cloneable {

    public final String name;
    public final String value;

    public NameValuePair(final String name, final String value) {
        if (name == null) {
            throw new IllegalArgumentException("Name may not be null");
        }
        this.name = name;
        this.value = value;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public final boolean equals(final Object object) {
        if (object == null) return false;
        if (this == object) return true;
        if (object instanceof NameValuePair) {
            NameValuePair that = (NameValuePair) object;
            // Values are compared null-safely, so two pairs with the same name and null values are
            // equal.
            return this.name.equals(that.name)
                    && (this.value == null ? that.value == null : this.value.equals(that.value));
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int hash = 17;
        hash = CommonUtils.combineHash(hash, name);
        hash = CommonUtils.combineHash(hash, value);
        return hash;
    }

    @Override
    public final String toString() {
        int len = name.length();
        // Presizing adds one for the equals sign: name "a" with value "bc" gives capacity 4.
        if (value != null) len += 1 + value.length();
        StringBuilder buffer = new StringBuilder(len);
        buffer.append(name);
        if (value != null) {
            buffer.append("=");
            buffer.append(value);
        }
        return buffer.toString();
    }
}
