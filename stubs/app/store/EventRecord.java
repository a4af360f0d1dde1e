/*
 * Stand-in: the AppLog SDK's v1 event (renamed app.store): category, tag, label, value, ext_json.
 */
package app.store;

public class EventRecord extends JsonRecord {
    @Override
    public String table() {
        return "event";
    }

    @Override
    public Record newInstance() {
        return new EventRecord();
    }
}
