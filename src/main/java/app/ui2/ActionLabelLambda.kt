package app.ui2

import androidx.compose.runtime.Composer
import app.flow.ChatMaterialTheme
import androidx.compose.material3.TextKt as ChatText
import app.flow.ChatThemeValues
import kotlin.jvm.functions.Function2 as ContentFunction2
import app.model2.Gadget

/** Label text for a gadget: kind 0 draws the share label, any other kind its ownership label. */
class ActionLabelLambda(val kind: Int, val gadget: Gadget) : ContentFunction2<Any?, Any?, Any?> {
    /**
     * Two-argument content: p1 is the Composer and p2 the change flags. There is no scope
     * receiver. Both casts throw on a wrong or null argument, and every arm returns Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        when (kind) {
            0 -> {
                val `$composer`: Composer = p1 as Composer
                val `$changed`: Int = p2 as Int
                // With two arguments the mask is 3 and the compare value 2. For example, $changed
                // = 2 gives false, while 3 or 0 gives true.
                if (`$composer`.shouldExecute(`$changed` and 1, (`$changed` and 3) != 2)) {
                    // gadget.name is read on each execution, so the label shows whatever the
                    // property returns at that time.
                    ChatText.render(
                        "Share ${gadget.name}",
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        `$composer`,
                        0,
                        0,
                        262142,
                    )
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Every kind other than 0 lands here, so any non-zero value draws the ownership
                // label.
                val `$composer`: Composer = p1 as Composer
                val `$changed`: Int = p2 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, (`$changed` and 3) != 2)) {
                    // This passes the theme body style but no color, so it ends in 131070. The
                    // share label passes neither and ends in 262142.
                    ChatText.render(
                        gadget.getOwnershipLabel(),
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        (`$composer`.consume(ChatMaterialTheme.localValues) as ChatThemeValues).bodyTextStyle,
                        `$composer`,
                        0,
                        0,
                        131070,
                    )
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
        }
    }

}
