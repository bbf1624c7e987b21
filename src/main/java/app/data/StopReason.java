/*
 * Plain enum of three stop reasons, with no fields or methods.
 */
package app.data;

public enum StopReason {
    Limit,
    Silence,
    Interrupted
}
