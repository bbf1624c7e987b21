/*
 * Three outcomes that SwipeDirection.resolve returns, declared in this order.
 */
package app.model2;

public enum SwipeResult {
    Wait,
    Take,
    Leave
}
