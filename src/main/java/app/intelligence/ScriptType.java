/*
 * Writing-system categories: Latin, Chinese, Japanese and Korean.
 */
package app.intelligence;

public enum ScriptType {
    latin,
    chinese,
    japanese,
    korean
}
