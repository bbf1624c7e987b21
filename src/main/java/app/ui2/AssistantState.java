/*
 * Six assistant session phases, from connecting through ended.
 */
package app.ui2;

public enum AssistantState {
    CONNECTING,
    LISTENING,
    THINKING,
    SPEAKING,
    ACTING,
    ENDED,
}
