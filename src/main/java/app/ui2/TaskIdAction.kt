/*
 * Routes a sidebar callback to onTask. Modes 0 and 1 clear focus and open "task/" plus the string
 * id, and any other mode reads the argument as a Boolean that chooses between the two family
 * routes.
 */
package app.ui2

import androidx.compose.ui.focus.FocusManager

class TaskIdAction(
    private val tasks: FocusManager,
    private val onTask: Function1<String, Unit>,
    private val mode: Int,
) : (Any?) -> Unit {

    override fun invoke(id: Any?) {
        when (this.mode) {
            0 -> taskItem(tasks, onTask, "task/" + (id as String))

            1 -> {
                tasks.clearFocus()
                onTask("task/" + (id as String))
            }

            else -> taskItem(tasks, onTask, if (id as Boolean) "family-create" else "family")
        }
    }
}

/** Clears the sidebar's focus, then opens route through onTask. */
internal fun taskItem(tasks: FocusManager, onTask: (String) -> Unit, route: String) {
    tasks.clearFocus()
    onTask(route)
}
