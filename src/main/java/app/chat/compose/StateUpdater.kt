/*
 * Serves as one callback type that writes into a single MutableState, with kind choosing how the
 * incoming value becomes the new state. Most kinds store the value unchanged. Others force false,
 * count keys, clip text, read focus, unwrap a created entry or compute a root offset. Kinds 8 and
 * 10 return a DisposeTask without writing, and every other kind returns Unit.
 */
package app.chat.compose

import androidx.compose.ui.focus.FocusState as FocusChange
import androidx.compose.ui.geometry.Offset as Point
import androidx.compose.ui.layout.LayoutCoordinates as Coordinates
import model.CreatedEntry
import screen.OpenedEntry
import androidx.compose.ui.semantics.SemanticsActions as ActionKeys
import androidx.compose.ui.semantics.AccessibilityAction as LabeledAction
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as SemanticsReceiver
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.runtime.MutableState

class StateUpdater(
    val kind: Int,
    val source: MutableState<Any?>,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> source.value = value
            1 -> source.value = value
            2 -> source.value = value
            3 -> source.value = value
            4 -> source.value = false
            5 -> source.value = value
            6 -> source.value = value
            7 -> {
                val key = value as String
                val current = source.value as Map<String, Int>
                // Builds a new map with key's count raised by one, starting from 0 when absent.
                // For example, {"a" to 2} with "a" becomes {"a" to 3}, and with "b" it also gains
                // "b" to 1.
                source.value = current + (key to (current[key] ?: 0) + 1)
            }

            // Nothing is written here; the caller receives the task, and kinds 8 and 10 differ
            // only in the task's second argument.
            8 -> return DisposeTask(source, 0)
            9 -> source.value = value
            10 -> return DisposeTask(source, 1)
            11 -> source.value = value
            12 -> {
                val receiver = value as SemanticsReceiver
                receiver.paneTitle = "Sidebar"
                // Registers a Dismiss action so accessibility services can close the pane; it
                // writes false into the state and returns true to report the action as handled.
                receiver.set(
                    ActionKeys.Dismiss,
                    LabeledAction("Close sidebar") {
                        source.value = false
                        true
                    },
                )
            }

            13 -> source.value = value
            14 -> source.value = (value as FocusChange).hasFocus
            15 -> source.value = value
            16 -> source.value = value
            17 -> source.value = value
            18 -> source.value = value
            19 -> source.value = value
            20 -> source.value = value
            21 -> {
                val made = value as CreatedEntry
                val detail = made.detail
                // Only a created entry that carries a detail is opened; a null detail clears the
                // state to null.
                source.value = if (detail != null) OpenedEntry(made.entry.id, detail) else null
            }

            // True when any of the results is true.
            22 -> {
                val result = value as Map<*, *>
                // An empty map yields false, and each value must be a Boolean for the cast to
                // succeed.
                source.value = result.values.any { it as Boolean }
            }

            // Keeps at most the first 70 characters; shorter strings are stored unchanged.
            23 -> source.value = (value as String).take(70)
            24 -> source.value = (value as String).take(70)
            25 -> source.value = value
            26 -> source.value = value
            27 -> source.value = value
            else -> source.value = (value as Coordinates).localToRoot(Point.Zero)
        }
        return Unit
    }
}
