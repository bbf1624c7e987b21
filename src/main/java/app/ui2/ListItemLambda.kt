/*
 * Builds lazy-list item content. dateItem puts a date text field beside a button that is enabled
 * only while the text is blank or parses as a date, and actionItem wraps ActionRow with a
 * remembered StateAction.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.core.MainViewModel
import java.time.LocalDate

fun dateItem(state: MutableState<String>, viewModel: MainViewModel): @Composable LazyItemScope.() -> Unit = {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        OutlinedTextField(
            value = state.value,
            onValueChange = remember(state) { StateUpdateAction(6, state) },
            modifier = Modifier.weight(1f),
            label = UiLambdas.dateFieldLabel,
            singleLine = true,
            shape = RoundedCornerShape(12),
        )

        // A blank date is accepted; anything else has to parse as a date.
        val isValidDate = if (state.value.isNotBlank()) {
            // LocalDate.parse expects the ISO year-month-day form; a parse exception is caught
            // here and only marks the input invalid.
            runCatching { LocalDate.parse(state.value) }.isSuccess
        } else {
            true
        }

        // Keyed on both viewModel and state, so the action is rebuilt when either one changes.
        Button(
            onClick = remember(viewModel, state) { ViewModelStateAction(viewModel, state, 10) },
            modifier = Modifier.heightIn(min = 48.dp),
            enabled = isValidDate,
            content = UiLambdas.dateButtonContent,
        )
    }
}

/**
 * remember has no keys here, so the StateAction built on first composition keeps the first state
 * it was given.
 */
fun actionItem(viewModel: MainViewModel, state: MutableState<*>): @Composable LazyItemScope.() -> Unit = {
    ActionRow(viewModel, remember { StateAction(9, state) })
}
