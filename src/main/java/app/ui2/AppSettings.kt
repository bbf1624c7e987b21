package app.ui2

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

/** Shared dialogs of the settings and chat screens. */
object AppSettings {
    /**
     * Asks to confirm [message] under [title]. The confirm button runs [onConfirm]; Cancel, the back
     * button and a tap outside run [onDismiss].
     */
    @JvmStatic
    @Composable
    fun ConfirmationDialog(
        title: String,
        message: String,
        onConfirm: () -> Unit,
        confirmText: String = "Confirm",
        onDismiss: () -> Unit,
    ) {
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = { TextButton(onClick = onConfirm) { Text(confirmText) } },
            dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
            title = { Text(title) },
            text = { Text(message) },
        )
    }

    /** A spinner that reads out [label] to accessibility services, e.g. "Loading tasks…". */
    @JvmStatic
    @Composable
    fun LoadingLabel(modifier: Modifier, label: String) {
        CircularProgressIndicator(modifier.semantics { contentDescription = label }, strokeWidth = 2.dp)
    }
}
