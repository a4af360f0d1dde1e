/*
 * Value type pairing an enabled flag with a CacheMode; equality and hashing use both fields.
 */
package ads.core;

public final class CachePolicy {
    public boolean enabled;
    public CacheMode mode;

    public CachePolicy(boolean enabled, CacheMode mode) {
        this.enabled = enabled;
        this.mode = mode;
    }

    /**
     * The default is enabled with CacheMode.NONE.
     */
    public CachePolicy() {
        this.enabled = true;
        this.mode = CacheMode.NONE;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Equality needs the exact same runtime class, not a subclass, and compares mode with ==.
        if (obj != null && getClass() == obj.getClass()) {
            CachePolicy cachePolicy = (CachePolicy) obj;
            return this.enabled == cachePolicy.enabled && this.mode == cachePolicy.mode;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Enabled adds 27. Example: enabled with a mode hash of h gives 27 + h, and disabled gives
        // h.
        return ((this.enabled ? 1 : 0) * 27) + this.mode.hashCode();
    }
}
