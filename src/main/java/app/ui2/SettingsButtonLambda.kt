/*
 * Emits one of two small composable bodies chosen by caseIndex. Each reads the Composer from the
 * second argument and the change flags from the third, and skips its group when shouldExecute
 * declines. Case 0 shows a text; any other index shows a loading indicator, and the two
 * MutableState values drive both.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.ui2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.material3.Text as ChatText
import androidx.compose.runtime.Composable

class SettingsButtonLambda(
    val onReset: MutableState<*>,
    val onBack: MutableState<*>,
    val caseIndex: Int
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(obj: Any?, obj2: Any?, obj3: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val composer = obj2 as Composer
                val changedFlags = obj3 as Int
                if (composer.shouldExecute((changedFlags and 0x11) != 16, changedFlags and 1)) {
                    // The text reads "Settings" only when both states hold true, and "Allow"
                    // otherwise; a non-Boolean value fails the cast.
                    composer.emit { ChatText(if (onReset.value as Boolean && onBack.value as Boolean) "Settings" else "Allow") }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            else -> {
                val composer = obj2 as Composer
                val changedFlags = obj3 as Int
                if (composer.shouldExecute((changedFlags and 0x11) != 16, changedFlags and 1)) {
                    // The indicator is on only when both states are null.
                    composer.emit { LoadingIndicator(if (onReset.value as List<*>? != null || onBack.value as String? != null) false else true) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
