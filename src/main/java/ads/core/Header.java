/*
 * Immutable name/value pair with null-tolerant equality, hashing and a "name: value" text form.
 */
package ads.core;

public final class Header {
  public final String name;
  public final String value;

  public Header(String name, String value) {
    this.name = name;
    this.value = value;
  }

  @Override
  public final boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || Header.class != object.getClass()) {
      return false;
    }
    Header header = (Header) object;
    // Two null names count as equal, and a null name never equals a non-null one.
    if (name != null ? !name.equals(header.name) : header.name != null) {
      return false;
    }
    return value != null ? value.equals(header.value) : header.value == null;
  }

  @Override
  public final int hashCode() {
    // A null field hashes as 0. For example, a null name and value v give 31 * 0 + v.hashCode().
    int result = name != null ? name.hashCode() : 0;
    result = 31 * result + (value != null ? value.hashCode() : 0);
    return result;
  }

  @Override
  public final String toString() {
    // A null field prints as empty, so a header with both fields null prints ": ".
    return (name != null ? name : "") + ": " + (value != null ? value : "");
  }
}
