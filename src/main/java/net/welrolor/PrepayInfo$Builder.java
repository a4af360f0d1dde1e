package net.welrolor;

/**
 * The builder a PrepayInfo can be made from; the app makes its PrepayInfos with none and sets the fields itself.
 */
public class PrepayInfo$Builder {
}
