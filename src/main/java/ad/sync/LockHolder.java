package ad.sync;

/**
 * The lock StatsConfig's singleton is made under.
 */
public final class LockHolder {

    private LockHolder() {
    }
}
