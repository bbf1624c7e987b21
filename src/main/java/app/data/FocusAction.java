/*
 * Plain enum of four focus-handling choices, with no fields or methods.
 */
package app.data;

public enum FocusAction {
    Undecided, Hold, HandsFree, Restore
}
