/*
 * Draws one of two text labels for a gadget from inside a Compose group. The caller passes a
 * Composer and a changed-flags Int, and [kind], fixed at construction, picks the branch. Both
 * branches read the gadget only when the group runs, so a skipped call keeps the text from the
 * earlier pass.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.ui2

import androidx.compose.runtime.Composer
import androidx.compose.material3.MaterialTheme as ChatMaterialTheme
import androidx.compose.material3.Text as ChatText
import kotlin.jvm.functions.Function2 as ContentFunction2
import app.model2.Gadget

/** Label text for a gadget: kind 0 draws the share label, any other kind its ownership label. */
class ActionLabelLambda(val kind: Int, val gadget: Gadget) : ContentFunction2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        when (kind) {
            0 -> {
                val `$composer`: Composer = p1 as Composer
                val `$changed`: Int = p2 as Int
                // The first flag is false only when the low two bits equal 2: changed = 2 gives 2
                // and lets the composer skip, while 0, 1 or 3 ask the group to run.
                if (`$composer`.shouldExecute((`$changed` and 3) != 2, `$changed` and 1)) {
                    `$composer`.emit { ChatText("Share ${gadget.name}") }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val `$composer`: Composer = p1 as Composer
                val `$changed`: Int = p2 as Int
                if (`$composer`.shouldExecute((`$changed` and 3) != 2, `$changed` and 1)) {
                    `$composer`.emit { ChatText(gadget.ownershipLabel, style = ChatMaterialTheme.typography.bodyMedium) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
        }
    }

}
