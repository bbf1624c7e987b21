@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.action

import app.ui2.AgentUiKt
import app.ui2.AppSettings
import app.ui2.ChatIconDefaults
import app.ui2.ChatSettingsContent
import app.ui2.capitalize
import app.ui2.FormComponents
import app.ui2.ThemeColors
import app.ui2.ImpoColors
import androidx.compose.ui.Modifier
import androidx.compose.ui.Modifier as r_2
import app.flow.f6_2
import androidx.compose.material3.Typography as q6_2
import androidx.compose.material3.LocalTypography
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.ui.platform.testTag
import androidx.compose.foundation.layout.RowScope as c2_2
import p0.w_2
import p0.x_2
import androidx.compose.foundation.layout.ColumnScope as y_2
import androidx.compose.runtime.Composer as p_2
import app.compose.q_2

/** Composable content of buttons, cards and list items, chosen by [screenId]. */
class IndexedContentLambda(val screenId: Int) : (Any?, Any?, Any?) -> Any? {
    /**
     * Every branch reads the same three arguments: a scope of a branch-specific type, the composer
     * as p_2, and the Int flags. Every branch returns Unit.
     */
    override fun invoke(
        scope: Any?,
        composerArg: Any?,
        changedArg: Any?
    ): Any? {
        // Only ids 0 to 28 have their own branch. Any other id, negative ones included, falls to
        // the last branch and renders "Try again".
        when (screenId) {
            0 -> {
                // Each branch casts the scope even when it never uses it. A caller that passes a
                // scope of another type for this id fails with ClassCastException before anything
                // is drawn.
                val buttonScope = scope as c2_2
                val composer = composerArg as p_2
                val changed = changedArg as Int
                // The second argument is false only when bit 0x10 is set and bit 0x1 is clear. For
                // example, changed = 0x10 gives false, while 0x11 and 0 both give true.
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 0x1)) {
                    f6_2.b("Done", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0x6, 0, 0x3fffe)
                } else {
                    // On the false path nothing is emitted, and composer.skipToGroupEnd() is called in place of
                    // the content.
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            1 -> {
                val buttonScope = scope as c2_2
                val composer = composerArg as p_2
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 0x1)) {
                    f6_2.b("Privacy policy", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0x6, 0, 0x3fffe)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            2 -> {
                val buttonScope = scope as c2_2
                val composer = composerArg as p_2
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 0x1)) {
                    f6_2.b("Update", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0x6, 0, 0x3fffe)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            3 -> {
                val buttonScope = scope as c2_2
                val composer = composerArg as p_2
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 0x1)) {
                    f6_2.b("Later", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0x6, 0, 0x3fffe)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            4 -> {
                val lazyScope = scope as androidx.compose.foundation.lazy.LazyItemScope
                val composer = composerArg as p_2
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 0x1)) {
                    // The string "about.empty" is attached to this modifier, so it stays fixed
                    // text and is not a user-facing label.
                    val modifier: r_2 = Modifier.padding(top = 14.0f.dp).testTag("about.empty")
                    // The 8.0f gap from Arrangement.spacedBy sits between the two f6_2.b children below.
                    val measurePolicy: x_2 = w_2.a(Arrangement.spacedBy(8.0f.dp), d2.c_2.B, composer, 0x6)
                    val hashCode = composer.compoundKeyHash
                    val composerScope = composer.currentCompositionLocalMap
                    val materialized = d2.a_2.c(modifier, composer)
                    val factory = d3.g_2.b
                    // Keep the order from g0 through the last q_2.M call. Each step writes to the
                    // composer before the children are emitted, and branch 28 repeats the same
                    // order.
                    composer.startReusableNode()
                    // composer.inserting picks one path: either k(factory) or q0() runs, never both.
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    q_2.M(d3.g_2.f, measurePolicy, composer)
                    q_2.M(d3.g_2.e, composerScope, composer)
                    q_2.A(composer, hashCode, d3.g_2.g)
                    q_2.I(composer, d3.g_2.h)
                    q_2.M(d3.g_2.d, materialized, composer)
                    // The heading takes the titleLarge style read out of LocalTypography. The body
                    // text below takes the bodyLarge style from the same source and the secondary color.
                    f6_2.b("Nothing here yet.", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, (composer.consume(LocalTypography) as q6_2).titleLarge, composer, 0x6, 0, 0x1fffe)
                    f6_2.b(
                        "As you talk with Quillo and record Rewinds, what you are working on, what you promised people and who they are appear here.",
                        null, AgentUiKt.getSecondaryTextColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        (composer.consume(LocalTypography) as q6_2).bodyLarge, composer, 0, 0, 0x1fffa
                    )
                    // The p(true) call closes the block opened at g0. The children must stay
                    // between g0 and this call.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            5 -> {
                val lazyScope = scope as androidx.compose.foundation.lazy.LazyItemScope
                val composer = composerArg as p_2
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 0x1)) {
                    // The assistant name reaches the sentence through
                    // ChatSettingsContent.capitalize, and is not written out in the template.
                    f6_2.b(
                        "Nothing open. ${capitalize("Quillo")} reminds you when something is due.", null,
                        AgentUiKt.getSecondaryTextColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        (composer.consume(LocalTypography) as q6_2).bodyMedium, composer, 0, 0, 0x1fffa
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            6 -> {
                val lazyScope = scope as androidx.compose.foundation.lazy.LazyItemScope
                val composer = composerArg as p_2
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 0x1)) {
                    // Ids 6, 9 and 11 render section headings. Ids 10 and 12 render the matching
                    // empty lines, using the bodyMedium style and the secondary color.
                    FormComponents.SectionTitle("Open commitments", composer, 0x6)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            7 -> {
                val buttonScope = scope as c2_2
                val composer = composerArg as p_2
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 0x1)) {
                    // Icon first at 18.0f, then a 6.0f spacer (p0.f_2.g), then the label.
                    // Branch 13 follows the same order with a 16.0f icon.
                    val icon: androidx.compose.ui.graphics.vector.ImageVector = ChatIconDefaults.checkIcon()
                    val width = Modifier
                    l1.i1_2.b(icon, null, width.size(18.0f.dp), 0L, composer, 0x1b0, 0x8)
                    p0.f_2.g(width.width(6.0f.dp), composer)
                    f6_2.b("Done", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, (composer.consume(LocalTypography) as q6_2).labelLarge, composer, 0x6, 0, 0x1fffe)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            8 -> {
                val buttonScope = scope as c2_2
                val composer = composerArg as p_2
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 0x1)) {
                    f6_2.b(
                        "Won't happen", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        (composer.consume(LocalTypography) as q6_2).labelLarge, composer, 0x6, 0, 0x1fffe
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            9 -> {
                val lazyScope = scope as androidx.compose.foundation.lazy.LazyItemScope
                val composer = composerArg as p_2
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 0x1)) {
                    FormComponents.SectionTitle("Working on", composer, 0x6)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            10 -> {
                val lazyScope = scope as androidx.compose.foundation.lazy.LazyItemScope
                val composer = composerArg as p_2
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 0x1)) {
                    f6_2.b(
                        "Nothing yet.", null, AgentUiKt.getSecondaryTextColor(composer), 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, (composer.consume(LocalTypography) as q6_2).bodyMedium, composer, 0x6, 0, 0x1fffa
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            11 -> {
                val lazyScope = scope as androidx.compose.foundation.lazy.LazyItemScope
                val composer = composerArg as p_2
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 0x1)) {
                    FormComponents.SectionTitle("People", composer, 0x6)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            12 -> {
                val lazyScope = scope as androidx.compose.foundation.lazy.LazyItemScope
                val composer = composerArg as p_2
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 0x1)) {
                    f6_2.b(
                        "Nobody yet.", null, AgentUiKt.getSecondaryTextColor(composer), 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, (composer.consume(LocalTypography) as q6_2).bodyMedium, composer, 0x6, 0, 0x1fffa
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            13 -> {
                val buttonScope = scope as c2_2
                val composer = composerArg as p_2
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 0x1)) {
                    val icon: androidx.compose.ui.graphics.vector.ImageVector = ChatIconDefaults.deleteIcon()
                    val width = Modifier
                    l1.i1_2.b(icon, null, width.size(16.0f.dp), 0L, composer, 0x1b0, 0x8)
                    p0.f_2.g(width.width(6.0f.dp), composer)
                    // The label style is labelMedium from LocalTypography, copied with
                    // fontSize 13.sp.
                    f6_2.b(
                        "Remove", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        (composer.consume(LocalTypography) as q6_2).labelMedium.copy(fontSize = 13.sp), composer, 0x6, 0, 0x1fffe
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            14 -> {
                val buttonScope = scope as c2_2
                val composer = composerArg as p_2
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 0x1)) {
                    f6_2.b("Read the privacy policy", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0x6, 0, 0x3fffe)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            15 -> {
                val columnScope = scope as y_2
                val composer = composerArg as p_2
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 0x1)) {
                    // Ids 15 and 16 render the same disclosure, so either id can be used for it.
                    ChatSettingsContent.AiConsentDisclosure(0, composer)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            16 -> {
                val columnScope = scope as y_2
                val composer = composerArg as p_2
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 0x1)) {
                    ChatSettingsContent.AiConsentDisclosure(0, composer)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            17 -> {
                val buttonScope = scope as c2_2
                val composer = composerArg as p_2
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 0x1)) {
                    // Only this label takes its color from ThemeColors.destructive, read through
                    // AgentUiKt.LocalColors.
                    f6_2.b("Withdraw", null, (composer.consume(AgentUiKt.LocalColors) as ImpoColors).destructive, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0x6, 0, 0x3fffa)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            18 -> {
                val buttonScope = scope as c2_2
                val composer = composerArg as p_2
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 0x1)) {
                    f6_2.b("Cancel", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0x6, 0, 0x3fffe)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            19 -> {
                val buttonScope = scope as c2_2
                val composer = composerArg as p_2
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 0x1)) {
                    f6_2.b("Retry", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0x6, 0, 0x3fffe)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            20 -> {
                val buttonScope = scope as c2_2
                val composer = composerArg as p_2
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 0x1)) {
                    f6_2.b("Retry", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0x6, 0, 0x3fffe)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            21 -> {
                // Id 21 expects a String scope and emits nothing when the check passes. Only the
                // false path calls composer.skipToGroupEnd().
                val text = scope as String
                val composer = composerArg as p_2
                val changed = changedArg as Int
                if (!composer.shouldExecute((changed and 0x11) != 0x10, changed and 0x1)) {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            22 -> {
                val buttonScope = scope as c2_2
                val composer = composerArg as p_2
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 0x1)) {
                    f6_2.b("Retry message", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0x6, 0, 0x3fffe)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            23 -> {
                val buttonScope = scope as c2_2
                val composer = composerArg as p_2
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 0x1)) {
                    // This label is the only one given both the secondary color and 13.sp.
                    // The fourth flag, 0x6006, also differs from the 0x6 used by the others.
                    f6_2.b("Load earlier messages", null, AgentUiKt.getSecondaryTextColor(composer), 13.sp, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0x6006, 0, 0x3ffea)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            24 -> {
                val buttonScope = scope as c2_2
                val composer = composerArg as p_2
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 0x1)) {
                    f6_2.b(
                        "Replace draft", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0x6, 0,
                        0x3fffe
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            25 -> {
                val buttonScope = scope as c2_2
                val composer = composerArg as p_2
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 0x1)) {
                    f6_2.b("Keep current draft", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0x6, 0, 0x3fffe)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            26 -> {
                val buttonScope = scope as c2_2
                val composer = composerArg as p_2
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 0x1)) {
                    f6_2.b("Open task", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0x6, 0, 0x3fffe)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            27 -> {
                val buttonScope = scope as c2_2
                val composer = composerArg as p_2
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 0x1)) {
                    f6_2.b("Retry last message", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0x6, 0, 0x3fffe)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            28 -> {
                val lazyScope = scope as androidx.compose.foundation.lazy.LazyItemScope
                val composer = composerArg as p_2
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 0x1)) {
                    val width = Modifier
                    // The row fills the width and has 12.0f padding.
                    val modifier: r_2 = width.fillMaxWidth(1.0f).padding(12.0f.dp)
                    val measurePolicy: x_2 = w_2.a(Arrangement.spacedBy(8.0f.dp), d2.c_2.C, composer, 0x36)
                    val hashCode = composer.compoundKeyHash
                    val composerScope = composer.currentCompositionLocalMap
                    val materialized = d2.a_2.c(modifier, composer)
                    val factory = d3.g_2.b
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    q_2.M(d3.g_2.f, measurePolicy, composer)
                    q_2.M(d3.g_2.e, composerScope, composer)
                    q_2.A(composer, hashCode, d3.g_2.g)
                    q_2.I(composer, d3.g_2.h)
                    q_2.M(d3.g_2.d, materialized, composer)
                    // LoadingLabel and the text that follows both show "Loading tasks…". The
                    // LoadingLabel is sized by width.size(32.0f.dp).
                    AppSettings.LoadingLabel(0x36, 0, width.size(32.0f.dp), "Loading tasks\u2026", composer)
                    f6_2.b("Loading tasks\u2026", null, AgentUiKt.getSecondaryTextColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, (composer.consume(LocalTypography) as q6_2).bodyMedium, composer, 0x6, 0, 0x1fffa)
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            else -> {
                // Ids 19, 20, 22 and 27 give other retry labels. Only ids outside 0 to 28 reach
                // "Try again".
                val buttonScope = scope as c2_2
                val composer = composerArg as p_2
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 0x1)) {
                    f6_2.b("Try again", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0x6, 0, 0x3fffe)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
