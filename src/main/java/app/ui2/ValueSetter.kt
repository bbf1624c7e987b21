/*
 * Each call performs the single write that mode picks on the given state holder: mostly null, true
 * or false, plus a few string writes and one draft update.
 */
package app.ui2

import app.model2.DraftContent
import java.time.ZoneId

/** No-argument action that writes a value chosen by [mode] into a state holder. */

internal class ValueSetter(
    private val mode: Int,
    private val state: androidx.compose.runtime.MutableState<Any?>,
) : Function0<Unit> {

    override fun invoke() {
        when (mode) {
            0 -> state.value = null
            1 -> state.value = true
            2 -> state.value = false
            3 -> state.value = false
            // Stores the system default zone id as a string, such as "Europe/Paris", not as a
            // ZoneId object.
            4 -> state.value = ZoneId.systemDefault().id
            5 -> state.value = true
            6 -> state.value = false
            7 -> state.value = "health"
            8 -> state.value = false
            9 -> state.value = true
            10 -> state.value = true
            11 -> state.value = true
            // Toggles between two values: "notices" becomes "about", while "about", null or any
            // other string becomes null.
            12 -> state.value = if ((state.value as String?) == "notices") "about" else null
            13 -> state.value = "notices"
            14 -> state.value = true
            15 -> state.value = false
            16 -> state.value = true
            17 -> state.value = false
            18 -> state.value = null
            19 -> state.value = null
            20 -> state.value = false
            21 -> state.value = null
            22 -> state.value = false
            23 -> state.value = null
            24 -> state.value = false
            25 -> state.value = false
            26 -> state.value = true
            27 -> state.value = false
            28 -> state.value = true
            else -> {
                // Every mode outside 0 to 28, negative ones included, lands here. The holder must
                // contain a DraftContent, which is replaced by a copy with one empty string
                // appended to items.
                state.value = (state.value as DraftContent).copy(
                    items = (state.value as DraftContent).items + ""
                )
            }
        }
    }
}
