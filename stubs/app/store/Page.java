/*
 * Stand-in: the AppLog SDK's page visit of a session (renamed app.store): name and duration.
 */
package app.store;

public class Page extends JsonRecord {
    @Override
    public String table() {
        return "page";
    }

    @Override
    public Record newInstance() {
        return new Page();
    }
}
