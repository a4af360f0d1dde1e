package app.download.model;

/**
 * One event of the app log: its category, tag, label and value, its extra JSON text and the time it was logged.
 */
public class LogEvent {
    public String category;
    public String tag;
    public String extJson;

    public String label;

    public boolean complete;
    public long lastModified;

    public long createdTime;
    public long localTimeMs;
    public long value;
}
