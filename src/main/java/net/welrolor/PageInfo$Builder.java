package net.welrolor;

/**
 * The builder a PageInfo can be made from; the app makes its PageInfos with none and sets the fields itself.
 */
public class PageInfo$Builder {
}
