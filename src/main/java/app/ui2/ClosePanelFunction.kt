package app.ui2

/** Closes the open settings panel; the notices panel goes back to the about panel. */
class ClosePanelFunction(@JvmField val panelState: androidx.compose.runtime.MutableState<String?>) :
    kotlin.jvm.internal.FunctionReferenceImpl(
        0,
        kotlin.jvm.internal.Intrinsics.Kotlin::class.java,
        "closePanel",
        "SettingsScreen\$closePanel(Landroidx/compose/runtime/MutableState;)V",
        0,
    ),
    () -> Any? {

    override fun invoke(): Any? {
        val state = panelState
        // "notices" goes back to "about"; any other value, including null, becomes null.
        state.value = if (state.value == "notices") "about" else null
        return Unit
    }
}
