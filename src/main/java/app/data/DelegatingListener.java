/*
 * Null-safe forwarding RecordingListener whose target can be swapped at any time through a
 * volatile field.
 */
package app.data;

/**
 * Forwards each call to the current delegate, if one is set.
 */
public final class DelegatingListener implements RecordingListener {
    public volatile RecordingListener delegate;

    public final void onStart() {
        // Reading the field once into a local means the null check and the call see the same
        // listener, even if it is replaced in between.
        RecordingListener delegate = this.delegate;
        if (delegate != null) {
            delegate.onStart();
        }

    }

    public final void onStop() {
        RecordingListener delegate = this.delegate;
        if (delegate != null) {
            delegate.onStop();
        }

    }

    public final void onError(String message) {
        RecordingListener delegate = this.delegate;
        if (delegate != null) {
            delegate.onError(message);
        }

    }
}
