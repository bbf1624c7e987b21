/*
 * Renders one of seven fixed text pieces as a three-argument function. caseIndex picks the piece
 * when the object is built, and flag picks one of two wordings for it. Each invoke reads a
 * Composer from the second argument and a change mask from the third. It runs the content only
 * when shouldExecute allows and calls skipToGroupEnd otherwise; the first argument is never read.
 * The file-level opt-in lets the whole file use APIs marked InternalComposeApi without annotating
 * each call.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Button labels and permission rows, selected by [caseIndex] and switched by [flag].
 */
class ButtonTextLambda(val flag: Boolean, val caseIndex: Int) :
    (Any?, Any?, Any?) -> Any? {
    /**
     * Every branch casts second to Composer and third to Int, so any other argument types throw
     * ClassCastException; the result is always Unit.
     */
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val p = second as Composer; val changed = third as Int
                // The first shouldExecute argument is false only when bits 0 and 4 of changed are
                // exactly 16. For changed = 16, 16 and 17 = 16 gives false, while 0 or 17 give
                // true. The second argument is bit 0, so 16 passes 0 and 17 passes 1. Every case
                // repeats this same guard.
                if (p.shouldExecute(changed and 17 != 16, changed and 1)) { p.emit { Text(if (flag) "Retry Continue" else "Continue", fontSize = 16.sp, fontWeight = FontWeight.Medium) } } else { p.skipToGroupEnd() }
            }
            1 -> {
                val p = second as Composer; val changed = third as Int
                if (p.shouldExecute(changed and 17 != 16, changed and 1)) { p.emit { Text(if (flag) "Exclude" else "Include", style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Medium)) } } else { p.skipToGroupEnd() }
            }
            2 -> {
                val p = second as Composer; val changed = third as Int
                if (p.shouldExecute(changed and 17 != 16, changed and 1)) { p.emit { Text(if (flag) "Call" else "Send email") } } else { p.skipToGroupEnd() }
            }
            3 -> {
                val p = second as Composer; val changed = third as Int
                if (p.shouldExecute(changed and 17 != 16, changed and 1)) { p.emit { Text(if (flag) "Copy number" else "Copy address") } } else { p.skipToGroupEnd() }
            }
            4 -> {
                val p = second as Composer; val changed = third as Int
                if (p.shouldExecute(changed and 17 != 16, changed and 1)) {
                    // The status text is resolved from flag before emit. Only this first line
                    // carries a test tag, so UI tests can find the permission state without
                    // matching the description text.
                    val sText = if (flag) "Allowed" else "Asked the first time you talk to your agent or start a Rewind"
                    p.emit {
                        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                            Text(sText, Modifier.testTag("phone.microphone"), style = MaterialTheme.typography.bodyLarge)
                            Text("Used for voice messages, Calls and Rewind. Rewind never starts automatically after a restart.", color = ThemeColors.mutedColor(currentComposer), style = MaterialTheme.typography.labelMedium)
                        }
                    }
                } else { p.skipToGroupEnd() }
            }
            5 -> {
                val p = second as Composer; val changed = third as Int
                if (p.shouldExecute(changed and 17 != 16, changed and 1)) {
                    // Uses the same two-line layout as case 4, but with its own test tag so the
                    // microphone and location rows stay distinguishable.
                    val sText = if (flag) "Allowed while using Impo" else "Not allowed"
                    p.emit {
                        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                            Text(sText, Modifier.testTag("phone.location"), style = MaterialTheme.typography.bodyLarge)
                            Text("Sets your city in Language & region when you ask, and adds places to Rewinds while Rewind is on. Coordinates stay on your phone.", color = ThemeColors.mutedColor(currentComposer), style = MaterialTheme.typography.labelMedium)
                        }
                    }
                } else { p.skipToGroupEnd() }
            }
            else -> {
                // Any caseIndex other than 0 to 5, including negatives, lands here and shows the
                // save label.
                val p = second as Composer; val changed = third as Int
                if (p.shouldExecute(changed and 17 != 16, changed and 1)) { p.emit { Text(if (flag) "Saving…" else "Save", style = MaterialTheme.typography.labelLarge) } } else { p.skipToGroupEnd() }
            }
        }
        return Unit
    }
}
