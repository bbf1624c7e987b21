package app.ui2

import app.model2.Gadget
import org.junit.Assert.assertEquals
import org.junit.Test

/** Sharing a gadget (J43): the share menu's actions hand on the gadget, its pairing id or its live route. */
class ShareLinkActionTest {
    @Test
    fun eachKindHandsOnItsValue() {
        val gadget = Gadget("pair-7", "node-1", "Kitchen")
        val got = mutableListOf<Any?>()
        ShareLinkAction({ got += it }, gadget, 0).invoke()
        ShareLinkAction({ got += it }, gadget, 1).invoke()
        ShareLinkAction({ got += it }, gadget, 2).invoke()
        assertEquals(listOf(gadget, "pair-7", "gadget-live/pair-7"), got)
    }
}
