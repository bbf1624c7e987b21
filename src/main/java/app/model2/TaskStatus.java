/*
 * Lists five task states in ordinal order NONE, PENDING, RUNNING, COMPLETED, FAILED.
 */
package app.model2;

public enum TaskStatus {
    NONE,
    PENDING,
    RUNNING,
    COMPLETED,
    FAILED
}
