/*
 * For one message, shows the recovery notice when showRecovery is set, then one DeviceRecoveryCard
 * for each device recovery request that has the same message id. Continue and cancel go to the
 * view model's recovery methods, and dismiss calls onCancelRequest with the message id.
 */
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.core.AppState
import app.core.MainViewModel
import app.model2.ConversationState

@Composable
internal fun DeviceRecoveryPrompt(
    messageId: String,
    showRecovery: Boolean,
    conversation: ConversationState,
    recoveryState: MainViewModel,
    settings: AppState,
    showFooter: Boolean,
    pendingTextState: androidx.compose.runtime.State<String>,
    onCancelRequest: (Any?) -> Any?
) {
    if (showRecovery) {
        AppSettings(recoveryState.recoveryNotice, messageId)
    }
    // Requests for other messages are skipped. Recovery can start only while the conversation is
    // neither connected nor waiting to reconnect. The dismiss adapter is remembered and rebuilt
    // only when onCancelRequest or messageId changes.
    settings.deviceRecoveryState.recoveries
        .filter { request -> request.messageId == messageId }
        .forEach { request ->
            DeviceRecoveryCard(
                request = request,
                deviceRecoveryState = settings.deviceRecoveryState,
                pendingText = pendingTextState.value,
                showFooter = showFooter,
                onContinue = recoveryState::continueDeviceRecovery,
                onCancel = recoveryState::cancelDeviceRecovery,
                onDismiss = remember(onCancelRequest, messageId) { CallbackAdapter(2) { onCancelRequest(messageId) } },
                canStartRecovery = !conversation.connected && !conversation.needsReconnect
            )
        }
}
