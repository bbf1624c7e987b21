/*
 * Checks how ComposerConversationState derives busy, ready and admissionPending from a
 * ConversationState, comparing whole states and single flags.
 */
package app.ui2

import app.model2.ConversationState
import app.model2.PendingVoiceState
import org.junit.Assert.assertEquals
import org.junit.Test

/** The composer's three flags from a conversation's state (ComposerConversationState). */
class ComposerConversationStateTest {
    @Test
    fun aPendingVoiceNoteHidesTheReplyBusyAndWaitsForAdmission() {
        val voice = PendingVoiceState("c1", true, true, emptyList())
        val state = ComposerConversationState(ConversationState(busy = true, pendingVoice = voice))
        // A pending voice note masks busy. The state built with busy = true equals the one built
        // without it, and busy reads false.
        assertEquals(ComposerConversationState(ConversationState(pendingVoice = voice)), state)
        assertEquals(Triple(false, true, true), Triple(state.busy, state.ready, state.admissionPending))
    }

    @Test
    fun aDeliveryRecoveryOrALoadMakesTheComposerNotReady() {
        // A deliveryRecovery id or loading makes ready false. Any active submission id makes busy
        // true.
        assertEquals(false, ComposerConversationState(ConversationState(deliveryRecovery = "m1")).ready)
        assertEquals(false, ComposerConversationState(ConversationState(loading = true)).ready)
        assertEquals(true, ComposerConversationState(ConversationState(activeSubmissionIds = setOf("s1"))).busy)
    }
}
