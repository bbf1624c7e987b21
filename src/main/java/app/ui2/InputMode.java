/*
 * Enum with four constants: InputMode, Mic, Send and None.
 */
package app.ui2;

public enum InputMode {
    InputMode,
    Mic,
    Send,
    None
}
