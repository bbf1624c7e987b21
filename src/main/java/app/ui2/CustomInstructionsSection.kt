/*
 * Renders the custom instructions form as a composable lambda. It shows an intro text, then one of
 * three things: an unavailable message, a spinner, or an editor with a counter, validation text
 * and Save and Clear buttons. The caller owns the draft, canSave and isSaved states, which must
 * hold a String and two Booleans. The editor writes these states through TextChangeHandler, and
 * the Save and Clear actions receive the same three. invoke decides whether content runs at all,
 * and content reads the constructor values each time it runs.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.core.AppState
import app.core.MainViewModel as AppViewModel
import input.TextChangeHandler

/**
 * text only decides which of the three views appears; the editor itself always shows draft.value,
 * and the counter and Save action use instructions.
 */
class CustomInstructionsSection(
    val text: String?,
    val isSaving: Boolean,
    val state: AppState,
    val draft: MutableState<Any?>,
    val canSave: MutableState<Any?>,
    val isSaved: MutableState<Any?>,
    val viewModel: AppViewModel,
    val instructions: String,
    val isValid: Boolean,
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * The second argument is cast to Composer and the third to Int change bits; the first argument
     * is ignored.
     */
    override fun invoke(
        it: Any?,
        composer: Any?,
        i: Any?
    ): Any? {
        val composer = composer as Composer
        val changed = i as Int
        // Skips the whole section when nothing changed since the last composition.
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            composer.emit { content() }
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    @Composable
    private fun content() {
        val composer = currentComposer
        FormComponents.formText(
            6,
            2,
            null,
            "Tell your agent how you like responses to be written. These preferences sync across your devices and apply to new replies, Moments and Rewind summaries.",
        )
        FormComponents.formSpacer(0)
        val modifier = Modifier
        // A null text leads to the unavailable message only when loading has finished and no save
        // is running; in every other null case a spinner shows instead.
        if (text == null) {
            if (!isSaving && state.isLoaded) {
                FormComponents.formText(6, 2, null, "Custom instructions are not available on this server yet.")
            } else {
                Box(modifier.padding(vertical = 12.dp)) {
                    CircularProgressIndicator(modifier.size(20.dp), ThemeColors.primaryColor(composer), 2.dp)
                }
            }
        } else {
            val textStyle = MaterialTheme.typography.bodyLarge.copy(color = ThemeColors.textColor(composer), lineHeight = 22.sp)
            // draft must already hold a String here, or this cast fails during composition.
            val value = draft.value as String
            // A new change handler is built only when draft, canSave or isSaved changed.
            val onValueChange = remember(draft, canSave, isSaved) { TextChangeHandler(draft, canSave, isSaved, 18) }
            // Remembered with no keys, so one semantics object is kept for as long as this call
            // stays in the composition.
            val semantics = remember { TextFieldSemantics(0) }
            // The field is disabled while isSaving is true, so typing cannot change the draft
            // during a save.
            BasicTextField(
                value,
                onValueChange,
                modifier.fillMaxWidth().heightIn(min = 160.dp).padding(vertical = 12.dp)
                    .semantics(false, semantics).testTag("custom-instructions.text"),
                enabled = !isSaving,
                textStyle = textStyle,
                cursorBrush = SolidColor(ThemeColors.primaryColor(composer)),
                decorationBox = { inner -> TextFieldDecoration(6, textStyle, draft).invoke(inner) },
            )
            FormComponents.formSpacer(0)
            Column(modifier.padding(vertical = 12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // The count comes from instructions, not from draft, so it follows typing only
                // when the caller passes the current text back in; 120 characters shows as "120 /
                // 4,000 characters".
                Text(
                    "${instructions.length} / 4,000 characters",
                    color = ThemeColors.secondaryTextColor(composer),
                    style = MaterialTheme.typography.bodySmall,
                )
                // The message states the rule, but the check itself arrives as isValid.
                if (!isValid) {
                    Text(
                        "Use at most 4,000 characters and remove null characters.",
                        color = ThemeColors.errorColor(composer),
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                Text(
                    "Your current request takes priority. Changes apply when the next reply starts. Clear the text and save to use the default style.",
                    color = ThemeColors.secondaryTextColor(composer),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            FormComponents.formSpacer(0)
            val saveLabel = if (isSaving) "Saving…" else "Save"
            // The Save action also captures viewModel and instructions, so a change to either
            // rebuilds it.
            val onSave = remember(viewModel, instructions, draft, canSave, isSaved) {
                SaveClickAction(viewModel, instructions, draft, canSave, isSaved, 2)
            }
            // Save is enabled only when no save is running, isValid is true and canSave holds
            // true; canSave must hold a Boolean or the cast fails.
            FormComponents.formButton(
                saveLabel,
                onSave,
                modifier.testTag("custom-instructions.save"),
                !isSaving && isValid && canSave.value as Boolean,
            )
            FormComponents.formSpacer(0)
            // Keyed on the same three states it receives, so the clear action is rebuilt only when
            // one of those state objects is replaced.
            val onClear = remember(draft, canSave, isSaved) { ClearClickAction(draft, canSave, isSaved, 0) }
            // Clear is enabled when the draft holds at least one character and no save is running.
            FormComponents.formButton(
                "Clear",
                onClear,
                null,
                !isSaving && (draft.value as String).length > 0,
            )
            // isSaved must hold a Boolean; when it is true, a spacer and the tagged Saved label
            // appear below the Clear button.
            if (isSaved.value as Boolean) {
                FormComponents.formSpacer(0)
                FormComponents.formText(54, 0, modifier.testTag("custom-instructions.saved"), "Saved")
            }
        }
    }
}
