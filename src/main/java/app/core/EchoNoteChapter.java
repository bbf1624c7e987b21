/*
 * Enum with three constants in declaration order: Number has ordinal 0, Code 1 and Complete 2.
 */
package app.core;

public enum EchoNoteChapter {
    Number,
    Code,
    Complete;

    EchoNoteChapter() {}
}
