/*
 * Same shape as Balance: a currency and an int amount, set directly.
 */
package net.welrolor;

public class Price {
    public CurrencyType currency;
    public int amount;
}
