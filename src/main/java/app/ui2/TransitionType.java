/*
 * Four transition kinds whose ordinals follow declaration order, from 0 for Start to 3 for Switch.
 */
package app.ui2;

public enum TransitionType {
    Start,
    Add,
    Replace,
    Switch
}
