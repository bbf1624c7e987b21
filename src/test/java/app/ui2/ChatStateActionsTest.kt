/*
 * ConversationFlagTask called with 0 writes its flag into SharedUiState.enabledState. Called with
 * 1, it returns a new MutableState holding the flag. ToggleResetAction's dispose reports false to
 * whatever its holder keeps.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test

class ChatStateActionsTest {
    @Test
    fun flagTaskPushesIntoTheSharedStateOrMakesAFreshOne() {
        ConversationFlagTask(true, 0).invoke()
        assertEquals(true, SharedUiState.enabledState.value)
        ConversationFlagTask(false, 0).invoke()
        assertEquals(false, SharedUiState.enabledState.value)

        @Suppress("UNCHECKED_CAST")
        val first = ConversationFlagTask(true, 1).invoke() as MutableState<Boolean>
        val second = ConversationFlagTask(true, 1).invoke()
        assertEquals(true, first.value)
        // Two calls with 1 return distinct objects, so no state is shared or cached between them.
        assertNotSame(first, second)
    }

    @Test
    fun toggleResetDisposalReportsFalseToTheHeldCallback() {
        var reported: Boolean? = null
        val holder = mutableStateOf<Any?>({ value: Boolean -> reported = value })
        ToggleResetAction(1, holder).dispose()
        assertEquals(false, reported)

        // When the holder keeps a Boolean instead of a callback, dispose writes false into the
        // holder itself.
        val flag = mutableStateOf<Any?>(true)
        ToggleResetAction(2, flag).dispose()
        assertEquals(false, flag.value)
    }

}
