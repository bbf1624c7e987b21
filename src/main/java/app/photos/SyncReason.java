/*
 * Four named reasons, held in RunAnalysisContinuation.reason; declaration order gives them
 * ordinals 0 to 3.
 */
package app.photos;

public enum SyncReason {
    RunEnded,
    Batch,
    Library,
    Foreground;
}
