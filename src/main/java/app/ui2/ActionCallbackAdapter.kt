/*
 * Lets one object stand in for either of two local callbacks that take arguments, so each can be
 * passed where a no-argument function is expected. Each constructor stores its arguments in the
 * shared fields and fixes `kind`, and `invoke` later dispatches on `kind` and hands the stored
 * values back to the matching function.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics

/**
 * Function reference to a local callback: `kind` 0 closes the chat sidebar search,
 * any other value clears the family map selection.
 */
@Suppress("UNCHECKED_CAST")
class ActionCallbackAdapter : FunctionReferenceImpl, () -> Unit {
    /**
     * Set once by the chosen constructor; `invoke` treats 0 as one branch and every other value as
     * the other.
     */
    val kind: Int
    /**
     * The fields are typed `Any` and reused across both branches, so the casts in `invoke` only
     * hold because each constructor fills them with the types its branch expects.
     */
    val first: Any
    val state: MutableState<*>
    val second: Any
    val third: Any

    constructor(
        focusManager: FocusManager, firstState: MutableState<*>,
        secondState: MutableState<*>, thirdState: MutableState<*>
    ) : super(
        0, Intrinsics.Kotlin::class.java, "closeSearch",
        "ChatSidebar\$closeSearch(Landroidx/compose/ui/focus/FocusManager;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;)V",
        0
    ) {
        kind = 0
        first = focusManager
        state = firstState
        second = secondState
        third = thirdState
    }

    constructor(
        selection: MutableState<*>, firstList: List<*>,
        secondList: List<*>, mapState: FamilyMapState
    ) : super(
        0, Intrinsics.Kotlin::class.java, "deselect",
        "FamilyLocationScreen\$deselect(Landroidx/compose/runtime/MutableState;Ljava/util/List;Ljava/util/List;Lai/impo/ui/FamilyMapState;)V",
        0
    ) {
        kind = 1
        state = selection
        first = firstList
        second = secondList
        third = mapState
    }

    override fun invoke() {
        when (kind) {
            0 -> closeSearch(first as FocusManager, state, second as MutableState<*>, third as MutableState<*>)
            else -> {
                (state as MutableState<Any?>).value = null
                refreshMap(first as List<*>, second as List<*>, third as FamilyMapState, true)
            }
        }
    }
}
