package app.ui2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.model2.DeviceRecovery
import app.model2.DeviceRecoveryState

/**
 * The failure notice over a message's device-request cards (DeviceRecoveryPrompt): [notice] is the
 * last Continue failure; nothing shows without one.
 */
@Composable
fun AppSettings(notice: String?, messageId: String) {
    if (notice.isNullOrBlank()) return
    Text(
        notice,
        Modifier.padding(horizontal = 12.dp, vertical = 4.dp).testTag("deviceRecovery.notice.$messageId"),
        color = MaterialTheme.colorScheme.error,
        style = MaterialTheme.typography.bodySmall,
    )
}

/**
 * A device request the agent could not finish (J25), shown under its message: the tool's title and
 * detail, Continue (runs it on this phone through [onContinue]) while it is pending and
 * [canStartRecovery], and Not now ([onCancel]). The request's own error and, with [showFooter], the
 * text waiting in the composer ([pendingText]) and the expiry show below; [onDismiss] gets false
 * when the card is put away.
 */
@Composable
fun DeviceRecoveryCard(
    request: DeviceRecovery,
    deviceRecoveryState: DeviceRecoveryState,
    pendingText: String,
    showFooter: Boolean,
    onContinue: (String) -> Unit,
    onCancel: (String) -> Unit,
    onDismiss: (Any?) -> Any?,
    canStartRecovery: Boolean,
) {
    val busy = request.id in deviceRecoveryState.busy || deviceRecoveryState.loading
    val error = deviceRecoveryState.actionErrors[request.id]
    Card(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp).testTag("deviceRecovery.${request.id}")) {
        Column(Modifier.padding(12.dp)) {
            Text(request.title, style = MaterialTheme.typography.titleSmall)
            if (request.detail.isNotBlank()) Text(request.detail, style = MaterialTheme.typography.bodySmall)
            when (request.status) {
                "pending" -> Row {
                    TextButton(
                        { onContinue(request.id) },
                        Modifier.testTag("deviceRecovery.continue"),
                        enabled = canStartRecovery && !busy,
                    ) { Text("Continue") }
                    TextButton({ onCancel(request.id); onDismiss(false) }, Modifier.testTag("deviceRecovery.cancel")) { Text("Not now") }
                }
                "continued", "running" -> Text("Continuing on this device\u2026", style = MaterialTheme.typography.bodySmall)
                else -> Text(request.status.replaceFirstChar { it.uppercase() }, style = MaterialTheme.typography.bodySmall)
            }
            if (error != null) Text(error, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
            if (showFooter) {
                if (pendingText.isNotBlank()) Text(pendingText, style = MaterialTheme.typography.bodySmall)
                Text("Expires ${request.expiresAt}", style = MaterialTheme.typography.labelSmall)
            }
        }
    }
}
