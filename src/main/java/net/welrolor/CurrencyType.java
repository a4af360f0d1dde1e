/*
 * Same names as AssetType but ALL comes first, so ordinals differ.
 */
package net.welrolor;

public enum CurrencyType {
    ALL,
    RMB,
    GOLD;
}
