/*
 * Maps a drag, given as three floats, to Wait, Take or Leave for one of two swipe directions.
 */
package app.model2;

public enum SwipeDirection {
    FromEdge,
    Leftward;

    public final SwipeResult resolve(float f, float f2, float f3) {
        if (this == FromEdge && f > 28.0f) {
            return SwipeResult.Leave;
        }
        if (Math.max(Math.abs(f2), Math.abs(f3)) < 10.0f) {
            return SwipeResult.Wait;
        }
        if (Math.abs(f2) <= Math.abs(f3) * 1.3f) {
            return SwipeResult.Leave;
        }
        // For example, Leftward with f2 -20 and f3 5 passes both checks and takes; FromEdge takes
        // only a positive f2.
        return (this == FromEdge) == (f2 > 0.0f) ? SwipeResult.Take : SwipeResult.Leave;
    }
}
