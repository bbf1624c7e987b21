/*
 * Draws pieces of a settings and onboarding UI in Compose: an icon-and-text row, a city section,
 * one button per message action, and an invite-code entry form. CitySection keeps its sharing and
 * name state in saveable holders, refreshes them from the repository, and passes a permission
 * result to onCityPermissionResult along with every holder it might change. saveCity closes the
 * city editor and starts the save on the view model's own scope. JoinCodeForm keeps a local
 * TextFieldValue that mirrors state.code in JoinViewModel in both directions, and it asks
 * parseInviteCode whether the Join action may run.
 */
package app.ui2

import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.data.CityRepository
import app.data.MessageAction
import app.invite.parseInviteCode
import app.core.AppState
import app.model.AppViewModel
import app.model.JoinState
import app.model.JoinViewModel
import kotlinx.coroutines.launch

/**
 * The icon has a null contentDescription, so only the title and text are read out. The title is
 * appended straight before the text with no separator, so callers must put any spacing or
 * punctuation into one of the strings.
 */
@Composable
fun InfoRow(icon: ImageVector, title: String, text: String, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Box(
            modifier = Modifier.size(32.dp).clip(CircleShape).background(accentSoftColor()),
            contentAlignment = Alignment.Center,
        ) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(18.dp), tint = LocalAppColors.current.accent)
        }
        // weight(1f) gives the text whatever width is left after the 32dp circle and the 12dp gap,
        // so long text wraps instead of pushing the icon aside.
        Text(
            text = buildAnnotatedString {
                // The title is written in bold right before the text
                withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                    append(title)
                }
                append(text)
            },
            modifier = Modifier.weight(1f),
            color = primaryTextColor(),
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

@Composable
fun CitySection(vm: AppViewModel, state: AppState) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val cities = state.services.cities
    // sharing and cityName survive configuration changes through rememberSaveable, while asked,
    // busy and error use plain remember and are reset when the screen is recreated.
    val sharing = rememberSaveable { cities.sharingState() }
    val cityName = rememberSaveable { cities.nameState() }
    val asked = remember { mutableStateOf(false) }
    val busy = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    // The content counts as shown once permission has been asked in this composition, or once the
    // "profile" step is in completedSteps.
    val shown = asked.value || state.completedSteps.contains("profile")
    // Keyed on the repository instance, so refreshCity runs again, and the previous run is
    // cancelled, only when state.services.cities is a different object.
    LaunchedEffect(cities) {
        refreshCity(cities, sharing, cityName)
    }
    // The launcher is registered on every composition, not only when it is needed, and CityContent
    // receives it to start the request.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        onCityPermissionResult(granted, scope, asked, error, context, sharing, cityName, vm, busy)
    }
    val inGroup = state.currentGroup() != null
    // The title depends only on whether currentGroup() returns non-null.
    Section(title = if (inGroup) "The group's city" else "Your city") {
        CityContent(sharing, shown, cityName, vm, cities, inGroup, launcher, busy, error, asked)
    }
}

/**
 * The editor is closed and the error cleared before the early returns. If api is null or there is
 * no account userId, nothing is saved and the editor stays closed.
 */
fun saveCity(vm: AppViewModel, editing: MutableState<Boolean>, error: MutableState<String?>, cities: CityRepository) {
    editing.value = false
    error.value = null
    // api.saveCity receives this callback, which sets editing back to true.
    val reopen: () -> Unit = { editing.value = true }
    val api = vm.api ?: return
    val userId = vm.store.state.value.account?.userId() ?: return
    // vm.scope is used instead of a composition scope, so the save keeps running if this UI leaves
    // composition.
    vm.scope.launch {
        api.saveCity(cities, vm, userId, reopen)
    }
}

@Composable
fun MessageActions(actions: List<MessageAction>) {
    val context: Context = LocalContext.current
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // The key compares the id lists by equality. A new list with the same ids in the same order
    // keeps the current status message.
    val ids = actions.map { it.id }
    // A new set of actions clears the last status message
    val status = remember(ids) { mutableStateOf<String?>(null) }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        for (action in actions) {
            // Each button's tag is built from action.name, so two actions with the same name share
            // one tag.
            Button(
                onClick = { runMessageAction(lifecycle, context, action, status) },
                modifier = Modifier
                    .widthIn(max = 360.dp)
                    .fillMaxWidth()
                    .heightIn(min = 64.dp)
                    .testTag("message.action." + action.name),
                shape = RoundedCornerShape(16.dp),
                colors = ButtonDefaults.buttonColors(containerColor = cardColor(), contentColor = primaryTextColor()),
                elevation = ButtonDefaults.buttonElevation(defaultElevation = 1.dp, pressedElevation = 1.dp),
                border = BorderStroke(1.dp, outlineColor()),
                contentPadding = PaddingValues(12.dp),
            ) {
                MessageActionLabel(action)
            }
        }
        // The status is read after the loop, so any message appears below all the buttons.
        val message = status.value
        if (message != null) {
            Text(message, color = secondaryTextColor(), style = MaterialTheme.typography.bodySmall)
        }
    }
}

@Composable
fun JoinCodeForm(vm: JoinViewModel, state: JoinState) {
    val context = LocalContext.current
    val focusRequester = remember { FocusRequester() }
    // This runs once when the form enters composition. Focus is requested only if the code is
    // empty, so a prefilled code is left unfocused.
    LaunchedEffect(Unit) {
        if (state.code.isEmpty()) focusRequester.requestFocus()
    }
    JoinHeader()
    Text(
        "Got an invite? Paste the code from it, or type it.",
        color = secondaryTextColor(),
        style = MaterialTheme.typography.bodyLarge,
    )
    // The field's text and selection live here, with the cursor placed at the end. For code "AB12"
    // the selection is TextRange(4).
    var field by remember { mutableStateOf(TextFieldValue(state.code, TextRange(state.code.length))) }
    val checking = state.checking
    // Keeps the field in step with a code set from outside, e.g. by pasting
    LaunchedEffect(state.code) {
        // The comparison keeps the user's cursor and selection when the view model echoes back
        // text they just typed. Only a different code replaces the field and moves the cursor to
        // the end.
        if (field.text != state.code) field = TextFieldValue(state.code, TextRange(state.code.length))
    }
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The local field is always updated so selection changes stick. setCode is called only
        // when the text differs from state.code, so moving the cursor alone does not reach the
        // view model.
        OutlinedTextField(
            value = field,
            onValueChange = {
                field = it
                if (it.text != state.code) vm.setCode(it.text)
            },
            modifier = Modifier.weight(1f).focusRequester(focusRequester).testTag("join.code"),
            textStyle = MaterialTheme.typography.titleLarge.copy(fontFamily = FontFamily.Monospace),
            label = JoinCodeLabel,
            placeholder = JoinCodePlaceholder,
            visualTransformation = JoinCodeTransformation,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Characters,
                keyboardType = KeyboardType.Ascii,
                imeAction = ImeAction.Go,
            ),
            keyboardActions = KeyboardActions(onGo = {
                if (parseInviteCode(state.code) != null && !state.checking) vm.check()
            }),
            singleLine = true,
            shape = RoundedCornerShape(14.dp),
        )
        // pasteInviteCode gets the context and the view model. Any code it sets in the view model
        // reaches the field through the state.code effect above.
        SecondaryButton(
            "Paste",
            onClick = { pasteInviteCode(context, vm) },
            modifier = Modifier.testTag("join.paste"),
            filled = false,
        )
    }
    // The error text comes from JoinState and is drawn below the input row.
    val error = state.error
    if (error != null) {
        Text(
            error,
            Modifier.testTag("join.code.error"),
            color = LocalAppColors.current.error,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
    // The button is enabled only when parseInviteCode accepts state.code and no check is running.
    // The keyboard's Go action applies the same test, so both paths call vm.check only for a code
    // that parses.
    PrimaryButton(
        text = if (checking) "Checking\u2026" else "Join",
        onClick = vm::check,
        modifier = Modifier.testTag("join.check"),
        enabled = parseInviteCode(state.code) != null && !checking,
    )
    Text(
        "The code shows who invited you; next you sign in, with your phone number or any other way.",
        color = secondaryTextColor(),
        style = MaterialTheme.typography.labelMedium,
    )
}
