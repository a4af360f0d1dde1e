/*
 * Stand-in: the AppLog SDK's misc log entry (renamed app.store), sent as log_data.
 */
package app.store;

public class EventMisc extends JsonRecord {
    @Override
    public String table() {
        return "event_misc";
    }

    @Override
    public Record newInstance() {
        return new EventMisc();
    }
}
