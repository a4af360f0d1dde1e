package net.welrolor;

/**
 * A take-cash task: whether it is a daily one, its pre-check error number (0 when it can be taken now) and its
 * task key.
 */
public class StatusInfo {
    public boolean daily;
    public int preCheckErrNo;
    public String taskKey;
}
