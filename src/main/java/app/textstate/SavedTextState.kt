package app.textstate

/**
 * A SelectableTextView's own text settings, saved before selection mode turns text selection on
 * (ActionRunner) and put back by restoreTextState once the selection ends.
 */
class SavedTextState {
    /** True when the text was not selectable before, so selection is switched off again. */
    var wasUnselectable: Boolean = false
    var movementMethod: Any? = null
    var longClickable: Boolean = false
}
