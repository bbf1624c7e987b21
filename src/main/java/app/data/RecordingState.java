/*
 * Eight recording phases; isActive is true only for Starting, Recording and Paused.
 */
package app.data;

public enum RecordingState {
    Starting, Recording, Paused, Finishing, Pending, Done, Failed, Cancelled;

    public final boolean isActive() {
        return this == Starting || this == Recording || this == Paused;
    }
}
