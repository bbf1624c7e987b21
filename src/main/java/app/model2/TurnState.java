/*
 * Three turn states, whose ordinals follow the order Wait, Ask, Take.
 */
package app.model2;

public enum TurnState {
    Wait,
    Ask,
    Take
}
