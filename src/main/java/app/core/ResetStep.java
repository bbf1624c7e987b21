/*
 * Five steps in declared order, so ordinals run from Credentials at 0 to Complete at 4.
 */
package app.core;

public enum ResetStep {
    Credentials,
    ResetEmail,
    Code,
    NewPassword,
    Complete
}
