/*
 * Stand-in: the Toutiao open-platform SDK's event base.
 */
package account.open.platform.sdk.authorize.model;

public class BaseEvent {
}
