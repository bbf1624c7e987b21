package ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.flow.FlowCollector

/** Where a prompt shows: the prompt text and its two answers while one is open. */
class PromptTarget {
    val prompt = mutableStateOf<String?>(null)
    var onConfirm: () -> Unit = {}
    var onDismiss: () -> Unit = {}

    fun show(text: String, confirm: () -> Unit, dismiss: () -> Unit) {
        onConfirm = confirm
        onDismiss = dismiss
        prompt.value = text
    }
}

/** Shows each prompt a view model sends on [target], with the dismiss and confirm actions given. */
class PromptHandler : FlowCollector<String> {
    lateinit var target: PromptTarget
    var onDismiss: () -> Unit = {}
    var onConfirm: () -> Unit = {}

    override suspend fun emit(value: String) {
        target.show(value, onConfirm, onDismiss)
    }
}

/** Closes the prompt ([state] back to null) and opens this app's page of the system settings. */
class SettingsOpener(private val context: Context, private val state: MutableState<*>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        (state as MutableState<Any?>).value = null
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        runCatching { context.startActivity(intent) }
    }
}
