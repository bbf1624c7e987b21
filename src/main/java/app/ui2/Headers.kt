package app.ui2

import androidx.compose.runtime.Composable

/** Page headers of the list pages. */
object Headers {
    /** The page's title bar, with a back button when [onBack] is given. */
    @Composable
    fun PageHeader(title: String, onBack: (() -> Unit)?, subtitle: String? = null, action: (@Composable () -> Unit)? = null) {
        ChatTypography.TitleBar(title, onBack = onBack, subtitle = subtitle)
        action?.invoke()
    }
}
