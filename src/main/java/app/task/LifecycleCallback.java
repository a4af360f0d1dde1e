/*
 * Receives the host's resume, start, stop and destroy events.
 */
package app.task;

public interface LifecycleCallback {

    void onResume();

    void onStart();

    void onStop();


    void onDestroy();

}
