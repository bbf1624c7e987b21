/*
 * Lists four load states in ordinal order: LOADING, READY, FAILED and GONE.
 */
package app.ui2;

public enum LoadState {
    LOADING,
    READY,
    FAILED,
    GONE
}
