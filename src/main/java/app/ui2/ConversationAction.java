/*
 * Enum with two constants, Replace and Add, and no behaviour.
 */
package app.ui2;

public enum ConversationAction {
    Replace,
    Add
}
