/*
 * Empty marker interface that declares no methods for implementers.
 */
package app.task;

public interface CallbackMarker {
    
}
