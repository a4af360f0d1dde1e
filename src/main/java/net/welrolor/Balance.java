/*
 * Pairs a currency with a whole-number amount, both public and mutable.
 */
package net.welrolor;

public class Balance {
    public CurrencyType currency;
    public int amount;
}
