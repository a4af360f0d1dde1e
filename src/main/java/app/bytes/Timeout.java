package app.bytes;

/**
 * The deadline policy that a Sink or Source hands out; these copies set none.
 */
public class Timeout {
}
