/*
 * Holder for one JSON array, kept in a public field.
 */
package app.download.model;

import org.json.JSONArray;

public class JsonData {
    public JSONArray jsonArray;
}
