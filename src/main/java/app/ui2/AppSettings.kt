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
import ai.impo.ui.GeneratedSurfaceView
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.viewinterop.AndroidView
import app.model2.GeneratedUI
import app.model2.Markdown
import app.model2.Widget
import app.model2.WidgetBlockParser
import app.core.AuthGateway
import app.core.VerifyStep
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.text.input.KeyboardType
import kotlinx.coroutines.launch

/** Shared dialogs of the settings and chat screens. */
object AppSettings {
    /**
     * The phone form (J10) of [gateway]: the sign-in screen's phone sign-in (MainViewModel.phoneSignIn)
     * or Settings' "Add phone number" (MainViewModel.phoneVerifier). The number field (`auth.phone`)
     * sends a code (gateway.signIn); at the code step a six-digit code is submitted as soon as it is
     * typed (gateway.signUp, as RouteLambda's kind 3 does), and the code can be sent again
     * (gateway.requestToken). The step's error shows under the form; nothing is tappable while
     * [enabled] is false or an action runs.
     */
    @JvmStatic
    @Composable
    fun showSignIn(gateway: AuthGateway, enabled: Boolean) {
        val state = gateway.sessionFlow().collectAsState().value
        val scope = rememberCoroutineScope()
        val number = rememberSaveable { mutableStateOf("") }
        val code = remember { mutableStateOf("") }
        val active = enabled && !state.busy
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            if (state.step == VerifyStep.Number || !state.codeSent) {
                OutlinedTextField(
                    number.value,
                    { number.value = it },
                    Modifier.fillMaxWidth().testTag("auth.phone"),
                    enabled = active,
                    singleLine = true,
                    label = { Text("Phone number") },
                    placeholder = { Text("+1 555 123 4567") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                )
                PrimaryButton(
                    "Send code",
                    { scope.launch { gateway.signIn(number.value) } },
                    Modifier.testTag("auth.phone.send"),
                    active && number.value.isNotBlank(),
                )
            } else if (state.step == VerifyStep.Code) {
                Text("Enter the code sent to " + state.phone, color = mutedTextColor())
                OutlinedTextField(
                    code.value,
                    { typed ->
                        code.value = typed
                        if (typed.length == 6 && enabled && state.codeSent) {
                            code.value = ""
                            scope.launch { gateway.signUp(typed) }
                        }
                    },
                    Modifier.fillMaxWidth().testTag("auth.phone.code"),
                    enabled = active,
                    singleLine = true,
                    label = { Text("Code") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                )
                QuietButton("Send a new code", { scope.launch { gateway.requestToken() } }, Modifier.testTag("auth.phone.resend"), active)
            }
            ErrorText(state.error)
        }
    }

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

    /**
     * One generated UI card inline: [card]'s AGenUI surface (ai.impo.ui.GeneratedSurfaceView), in the
     * palette's light or dark mode. While the screen is in the foreground and [canSend] holds, the
     * card's actions reach [onSend] as chat messages; otherwise they are dropped.
     */
    @JvmStatic
    @Composable
    fun GeneratedUiView(card: GeneratedUI, canSend: Boolean, onSend: (String) -> Unit, modifier: Modifier) {
        val dark = LocalAppColors.current.background.luminance() < 0.5f
        val active = LocalForeground.current
        val send = rememberUpdatedState(onSend)
        AndroidView(
            factory = { context -> GeneratedSurfaceView(context, card) },
            modifier = modifier.fillMaxWidth().testTag("generated.${card.surfaceId}"),
            onRelease = { it.dispose() },
            update = Request(dark, canSend, active) { send.value(it) },
        )
    }

    /**
     * A message's text as its blocks (WidgetBlockParser): Markdown blocks through [text], each
     * impo-widget block as a [GeneratedUiView] card whose actions go to [onSend].
     */
    @JvmStatic
    @Composable
    fun MessageBlocks(message: String, canSend: Boolean, onSend: (String) -> Unit, text: @Composable (String) -> Unit) {
        val blocks = remember(message) { WidgetBlockParser.parseBlocks(message) }
        Column {
            for (block in blocks) {
                when (block) {
                    is Markdown -> text(block.text)
                    is Widget -> key(block.widget.surfaceId) { GeneratedUiView(block.widget, canSend, onSend, Modifier) }
                }
            }
        }
    }

    /** The recordings page's list of Rewinds (J30); a row opens its `echo/{id}` through onSelect. */
    @Composable
    fun TimelineContent(viewModel: app.core.MainViewModel, state: app.core.AppState, onSelect: (Any?) -> Unit, value: () -> Any?) {
        RecordingsTimeline(onSelect)
    }
    /**
     * A model row's choice (ActionLambda; the model page's Power and All lists): Power models are
     * Pro's, so without a Pro plan in [plan] the choice opens `plan/power` through [onSelect]
     * instead; an admin's choice from the All list ([admin], catalog.admin) skips the check. A
     * kept choice saves the profile's mode and model.
     */
    @JvmStatic
    fun selectModel(
        catalog: app.model2.ModelCatalog?, state: app.core.AppState, onSelect: (String) -> Unit,
        viewModel: app.core.MainViewModel, plan: androidx.compose.runtime.MutableState<*>, id: String, admin: Boolean,
    ) {
        val isPro = (plan.value as? app.model2.AccountPlan)?.isPro == true
        if (!isPro && !(admin && catalog?.admin == true)) {
            onSelect("plan/power")
        } else {
            viewModel.saveModelChoice(id)
        }
    }
}
