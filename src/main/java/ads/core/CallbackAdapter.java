/*
 * Empty final class that declares itself an EventCenter listener and adds no members.
 */
package ads.core;

public final class CallbackAdapter implements EventCenter.Listener {
}
