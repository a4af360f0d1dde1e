/*
 * Stand-in: the AppLog SDK's event listener type, added through AppCallbacks.addEventListener.
 */
package app.applog.observer;

public interface AppEventListener {
}
