package net.welrolor;

/**
 * The builder a OrderRequest can be made from; the app makes its OrderRequests with none and sets the fields itself.
 */
public class OrderRequest$Builder {
}
