/*
 * Names three chat screens; declaration order fixes each constant's ordinal.
 */
package app.model2;

public enum ChatScreen {
    MainChat,
    Gadget,
    Conversation
}
