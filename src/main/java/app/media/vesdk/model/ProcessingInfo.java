/*
 * Empty model class with no fields or methods.
 */
package app.media.vesdk.model;

public class ProcessingInfo {
}
