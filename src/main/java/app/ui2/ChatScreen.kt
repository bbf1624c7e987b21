package app.ui2

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.TextStyle
import app.model2.OutgoingDelivery

/** Chat screen pieces shared by its composable lambdas. */
object ChatScreenKt {
    @JvmStatic
    fun setFlag(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }

    @JvmStatic
    fun setCount(state: MutableIntState, value: Int) {
        state.intValue = value
    }

    @JvmStatic
    fun setPosition(state: MutableIntState, value: Int) {
        state.intValue = value
    }

    /** The number a state holds, as an Int. */
    @JvmStatic
    fun unboxInt(state: MutableState<*>): Int = (state.value as Number).toInt()

    /**
     * The line under a message that failed to send. A failure the server marked retryable offers
     * Retry, which runs [onRetry].
     */
    @JvmStatic
    @Composable
    fun failedDeliveryNotice(delivery: OutgoingDelivery, onRetry: () -> Unit) {
        val colors = AgentUiKt.LocalColors.current
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "Couldn't send this message.",
                color = colors.destructive,
                style = MaterialTheme.typography.bodySmall,
            )
            if (delivery.isRetryableFailure) {
                TextButton(onClick = onRetry) { Text("Retry") }
            }
        }
    }

    /** A progress ring [iconSize] dp wide, then [label] in [style]; shown while something loads. */
    @JvmStatic
    @Composable
    fun showLabelWithIcon(label: String, iconSize: Float, style: TextStyle) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            CircularProgressIndicator(modifier = Modifier.size(iconSize.dp), strokeWidth = 2.dp)
            Spacer(Modifier.width(8.dp))
            Text(text = label, style = style)
        }
    }
}
