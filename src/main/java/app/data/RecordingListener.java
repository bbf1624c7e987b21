/*
 * Callback interface for start, stop and error-with-message notifications of a recording.
 */
package app.data;

public interface RecordingListener {
    void onStart();

    void onStop();

    void onError(String message);
}
