package app.ui2

class ComposerHolder(
    val open: () -> Unit,
    val onDismiss: ((String) -> Unit)?,
    changes: rk.n0_2<*>,
    val onSend: ((Any?, Any?) -> Any?)?,
    val onCancel: ((Any?, Any?, Any?, Any?) -> Any?)?
) {
    /**
     * Exposed as rk.h_2, though the constructor takes rk.n0_2.
     */
    val changes: rk.h_2<*> = changes
}
