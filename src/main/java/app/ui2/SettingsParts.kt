package app.ui2

import androidx.compose.runtime.Composable

/** A settings section's error line under its rows: [message] when there is one, nothing otherwise. */
@Composable
fun SectionHeader(message: String?) {
    ErrorText(message)
}
