/*
 * Entry that carries a JsonData payload in its public field.
 */
package app.download.model;

public class DataEntry extends BaseEntry{
    public JsonData data;
}
