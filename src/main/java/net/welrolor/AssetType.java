/*
 * Declares RMB, GOLD and ALL; their ordinals follow this order.
 */
package net.welrolor;

public enum AssetType {
    RMB,
    GOLD,
    ALL;
}
