/*
 * Five block kinds, with ordinals running from MARKDOWN at 0 to QUOTE at 4.
 */
package app.ui2;

public enum BlockKind {
    MARKDOWN,
    CODE,
    TABLE,
    MATH,
    QUOTE
}
