/*
 * Holds the fixed content of many small composable slots in one three-argument function class. The
 * caller passes a scope receiver, a Composer and a changed-flags Int, and the [kind] chosen at
 * construction selects a single branch. Every branch casts the three arguments, asks the composer
 * whether the group must run, then either emits its text or card or skips to the group end, and
 * returns Unit. Branches share no state beyond [kind]. Several kinds draw identical content, and
 * any kind outside 0 to 28 falls to the mobile-data label.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.ui2

import androidx.compose.runtime.Composer
import androidx.compose.material3.MaterialTheme as ChatMaterialTheme
import androidx.compose.material3.Text as ChatText
import kotlin.jvm.functions.Function3 as ContentFunction3
import androidx.compose.ui.graphics.vector.ImageVector as ChatIconPainter
import androidx.compose.foundation.layout.RowScope as ButtonScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope

/** Scoped composable content (button labels, list items, card text); [kind] picks which one is drawn. */
class UiContentLambda(val kind: Int) : ContentFunction3<Any?, Any?, Any?, Any?> {
    /**
     * Every branch returns Unit, including the skip path, so callers get no value back; the result
     * type is Any only to match the generic Function3 signature.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        // kind is a val set in the constructor, so one instance always draws the same content on
        // every recomposition.
        when (kind) {
            1 -> {
                // The receiver cast checks that this Button content runs inside a row scope; a
                // caller passing another scope gets a ClassCastException here, before any composer
                // work.
                val `$this$Button`: ButtonScope = p1 as ButtonScope
                val `$composer`: Composer = p2 as Composer
                // The flags argument must be a non-null Int; a null or non-Int value makes this
                // cast throw before the composer is touched.
                val `$changed`: Int = p3 as Int
                // Mask 17 keeps bits 0 and 4: changed = 16 gives 16, so the first flag is false
                // and the composer may skip; 0, 1 or 17 give something other than 16, and the
                // group is asked to run. The expression changed and 1 passes bit 0 on its own.
                if (`$composer`.shouldExecute((`$changed` and 17) != 16, `$changed` and 1)) {
                    // Kind 1 is the only button label that sets a text style; it pairs labelLarge
                    // with the subtext color, while the other button labels set at most a color.
                    `$composer`.emit { ChatText("Keep", color = ChatTypography.getSubtextColor(), style = ChatMaterialTheme.typography.labelLarge) }
                } else {
                    // skipToGroupEnd moves the composer past this group's recorded contents, so
                    // the label drawn on an earlier pass stays in place instead of being rebuilt.
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                val `$this$Button`: ButtonScope = p1 as ButtonScope
                val `$composer`: Composer = p2 as Composer
                val `$changed`: Int = p3 as Int
                if (`$composer`.shouldExecute((`$changed` and 17) != 16, `$changed` and 1)) {
                    // Plain ChatText calls like this one pass only the string, so their color and
                    // style come from the defaults in effect at the call site.
                    `$composer`.emit { ChatText("Earlier posts") }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            3 -> {
                // Kinds 3, 5, 6, 8 and 9 are list item content, so their receiver must be a
                // LazyItemScope rather than the row scope used by the button labels.
                val `$this$item`: LazyItemScope = p1 as LazyItemScope
                val `$composer`: Composer = p2 as Composer
                val `$changed`: Int = p3 as Int
                // With changed = 16 and a composer that is skipping, the card's title, body and
                // icon are not read again on this pass.
                if (`$composer`.shouldExecute((`$changed` and 17) != 16, `$changed` and 1)) {
                    `$composer`.emit {
                        // InfoCard receives a title, a body and an icon in that order. The icon is
                        // read from infoCardIcon inside the emit block and cast to ImageVector, so
                        // a value of any other type throws during composition.
                        ChatTypography.InfoCard(
                            "Getting to know you",
                            "As you talk and collect Rewinds, useful details will appear here. You can forget a memory at any time.",
                            ChatIconDefaults.infoCardIcon.value as ChatIconPainter,
                        )
                    }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            4 -> {
                val `$this$Button`: ButtonScope = p1 as ButtonScope
                val `$composer`: Composer = p2 as Composer
                val `$changed`: Int = p3 as Int
                if (`$composer`.shouldExecute((`$changed` and 17) != 16, `$changed` and 1)) {
                    `$composer`.emit { ChatText("View original Rewind") }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            5 -> {
                val `$this$item`: LazyItemScope = p1 as LazyItemScope
                val `$composer`: Composer = p2 as Composer
                val `$changed`: Int = p3 as Int
                if (`$composer`.shouldExecute((`$changed` and 17) != 16, `$changed` and 1)) {
                    // SectionLabel headings for kinds 5 and 8 take only a string, unlike the
                    // ChatText branches that may also set a color or style.
                    `$composer`.emit { ChatTypography.SectionLabel("Power model") }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            6 -> {
                val `$this$item`: LazyItemScope = p1 as LazyItemScope
                val `$composer`: Composer = p2 as Composer
                val `$changed`: Int = p3 as Int
                if (`$composer`.shouldExecute((`$changed` and 17) != 16, `$changed` and 1)) {
                    // This text uses getSecondaryTextColor, the same helper as kind 0's card text
                    // and kind 9's hint, so changing that helper restyles all three.
                    `$composer`.emit { ChatText("Loading models…", color = ChatTypography.getSecondaryTextColor()) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            7 -> {
                val `$this$Button`: ButtonScope = p1 as ButtonScope
                val `$composer`: Composer = p2 as Composer
                val `$changed`: Int = p3 as Int
                if (`$composer`.shouldExecute((`$changed` and 17) != 16, `$changed` and 1)) {
                    `$composer`.emit { ChatText("Reload models") }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            8 -> {
                val `$this$item`: LazyItemScope = p1 as LazyItemScope
                val `$composer`: Composer = p2 as Composer
                val `$changed`: Int = p3 as Int
                if (`$composer`.shouldExecute((`$changed` and 17) != 16, `$changed` and 1)) {
                    `$composer`.emit { ChatTypography.SectionLabel("All models") }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            9 -> {
                val `$this$item`: LazyItemScope = p1 as LazyItemScope
                val `$composer`: Composer = p2 as Composer
                val `$changed`: Int = p3 as Int
                if (`$composer`.shouldExecute((`$changed` and 17) != 16, `$changed` and 1)) {
                    // Kind 9 sets both a secondary color and the bodySmall style from the current
                    // MaterialTheme, so its look follows the theme in effect where the item is
                    // composed.
                    `$composer`.emit { ChatText("Switch to Personal to select an administrator model.", color = ChatTypography.getSecondaryTextColor(), style = ChatMaterialTheme.typography.bodySmall) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            10 -> {
                val `$this$Button`: ButtonScope = p1 as ButtonScope
                val `$composer`: Composer = p2 as Composer
                val `$changed`: Int = p3 as Int
                if (`$composer`.shouldExecute((`$changed` and 17) != 16, `$changed` and 1)) {
                    `$composer`.emit { ChatText("Notice") }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            11 -> {
                val `$this$Button`: ButtonScope = p1 as ButtonScope
                val `$composer`: Composer = p2 as Composer
                val `$changed`: Int = p3 as Int
                if (`$composer`.shouldExecute((`$changed` and 17) != 16, `$changed` and 1)) {
                    `$composer`.emit { ChatText("Clear") }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            12 -> {
                val `$this$Button`: ButtonScope = p1 as ButtonScope
                val `$composer`: Composer = p2 as Composer
                val `$changed`: Int = p3 as Int
                if (`$composer`.shouldExecute((`$changed` and 17) != 16, `$changed` and 1)) {
                    `$composer`.emit { ChatText("Turn off and stop reading photos") }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            13 -> {
                val `$this$Button`: ButtonScope = p1 as ButtonScope
                val `$composer`: Composer = p2 as Composer
                val `$changed`: Int = p3 as Int
                if (`$composer`.shouldExecute((`$changed` and 17) != 16, `$changed` and 1)) {
                    `$composer`.emit { ChatText("Show more") }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            14 -> {
                val `$this$Button`: ButtonScope = p1 as ButtonScope
                val `$composer`: Composer = p2 as Composer
                val `$changed`: Int = p3 as Int
                if (`$composer`.shouldExecute((`$changed` and 17) != 16, `$changed` and 1)) {
                    // The destructive color is read from LocalColors.current during composition,
                    // so it reflects whichever colors are provided above the caller. Kinds 14, 16,
                    // 17 and 22 repeat this exact label and color.
                    `$composer`.emit { ChatText("Delete profile", color = AgentUiKt.LocalColors.current.destructive) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            15 -> {
                val `$this$Button`: ButtonScope = p1 as ButtonScope
                val `$composer`: Composer = p2 as Composer
                val `$changed`: Int = p3 as Int
                if (`$composer`.shouldExecute((`$changed` and 17) != 16, `$changed` and 1)) {
                    `$composer`.emit { ChatText("Try again") }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            16 -> {
                val `$this$Button`: ButtonScope = p1 as ButtonScope
                val `$composer`: Composer = p2 as Composer
                val `$changed`: Int = p3 as Int
                if (`$composer`.shouldExecute((`$changed` and 17) != 16, `$changed` and 1)) {
                    // Kind 16 has the same content as kind 14; editing one of the four Delete
                    // profile branches without the others makes their buttons differ.
                    `$composer`.emit { ChatText("Delete profile", color = AgentUiKt.LocalColors.current.destructive) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            17 -> {
                val `$this$Button`: ButtonScope = p1 as ButtonScope
                val `$composer`: Composer = p2 as Composer
                val `$changed`: Int = p3 as Int
                if (`$composer`.shouldExecute((`$changed` and 17) != 16, `$changed` and 1)) {
                    `$composer`.emit { ChatText("Delete profile", color = AgentUiKt.LocalColors.current.destructive) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            18 -> {
                val `$this$Button`: ButtonScope = p1 as ButtonScope
                val `$composer`: Composer = p2 as Composer
                val `$changed`: Int = p3 as Int
                if (`$composer`.shouldExecute((`$changed` and 17) != 16, `$changed` and 1)) {
                    // Kinds 18 and 23 both draw the plain Cancel label, so either value gives the
                    // same button text.
                    `$composer`.emit { ChatText("Cancel") }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            19 -> {
                val `$this$Button`: ButtonScope = p1 as ButtonScope
                val `$composer`: Composer = p2 as Composer
                val `$changed`: Int = p3 as Int
                if (`$composer`.shouldExecute((`$changed` and 17) != 16, `$changed` and 1)) {
                    `$composer`.emit { ChatText("Pause") }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            20 -> {
                val `$this$Button`: ButtonScope = p1 as ButtonScope
                val `$composer`: Composer = p2 as Composer
                val `$changed`: Int = p3 as Int
                if (`$composer`.shouldExecute((`$changed` and 17) != 16, `$changed` and 1)) {
                    `$composer`.emit { ChatText("Reload reply") }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            21 -> {
                val `$this$Button`: ButtonScope = p1 as ButtonScope
                val `$composer`: Composer = p2 as Composer
                val `$changed`: Int = p3 as Int
                if (`$composer`.shouldExecute((`$changed` and 17) != 16, `$changed` and 1)) {
                    `$composer`.emit { ChatText("Not now") }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            22 -> {
                val `$this$Button`: ButtonScope = p1 as ButtonScope
                val `$composer`: Composer = p2 as Composer
                val `$changed`: Int = p3 as Int
                if (`$composer`.shouldExecute((`$changed` and 17) != 16, `$changed` and 1)) {
                    `$composer`.emit { ChatText("Delete profile", color = AgentUiKt.LocalColors.current.destructive) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            23 -> {
                val `$this$Button`: ButtonScope = p1 as ButtonScope
                val `$composer`: Composer = p2 as Composer
                val `$changed`: Int = p3 as Int
                if (`$composer`.shouldExecute((`$changed` and 17) != 16, `$changed` and 1)) {
                    `$composer`.emit { ChatText("Cancel") }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            24 -> {
                val `$this$Button`: ButtonScope = p1 as ButtonScope
                val `$composer`: Composer = p2 as Composer
                val `$changed`: Int = p3 as Int
                if (`$composer`.shouldExecute((`$changed` and 17) != 16, `$changed` and 1)) {
                    `$composer`.emit { ChatText("Add photos") }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            25 -> {
                val `$this$Button`: ButtonScope = p1 as ButtonScope
                val `$composer`: Composer = p2 as Composer
                val `$changed`: Int = p3 as Int
                if (`$composer`.shouldExecute((`$changed` and 17) != 16, `$changed` and 1)) {
                    `$composer`.emit { ChatText("Choose again") }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            26 -> {
                val `$this$Button`: ButtonScope = p1 as ButtonScope
                val `$composer`: Composer = p2 as Composer
                val `$changed`: Int = p3 as Int
                if (`$composer`.shouldExecute((`$changed` and 17) != 16, `$changed` and 1)) {
                    `$composer`.emit { ChatText("Open Settings") }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            27 -> {
                val `$this$Button`: ButtonScope = p1 as ButtonScope
                val `$composer`: Composer = p2 as Composer
                val `$changed`: Int = p3 as Int
                if (`$composer`.shouldExecute((`$changed` and 17) != 16, `$changed` and 1)) {
                    `$composer`.emit { ChatText("Resume") }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            28 -> {
                val `$this$Button`: ButtonScope = p1 as ButtonScope
                val `$composer`: Composer = p2 as Composer
                val `$changed`: Int = p3 as Int
                if (`$composer`.shouldExecute((`$changed` and 17) != 16, `$changed` and 1)) {
                    `$composer`.emit { ChatText("Continue") }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            // Kind 0 is matched by value like every other case, so it is reached here even though
            // it is listed after 28; only numbers outside 0 to 28 fall through to else.
            0 -> {
                // Kind 0 is content for a card, so its receiver is a ColumnScope; passing a row or
                // item scope makes this cast throw.
                val `$this$Card`: ColumnScope = p1 as ColumnScope
                val `$composer`: Composer = p2 as Composer
                val `$changed`: Int = p3 as Int
                // Kind 0 uses the same bit test as every branch: changed = 1 masks to 1, not 16,
                // so the loading text is emitted; only a masked value of 16 allows a skip.
                if (`$composer`.shouldExecute((`$changed` and 17) != 16, `$changed` and 1)) {
                    `$composer`.emit { ChatText("Loading Rewind…", color = ChatTypography.getSecondaryTextColor()) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Any kind not matched above, such as 29 or -1, lands here and draws the
                // mobile-data button label, so an unexpected kind shows this text rather than
                // failing.
                val `$this$Button`: ButtonScope = p1 as ButtonScope
                val `$composer`: Composer = p2 as Composer
                val `$changed`: Int = p3 as Int
                if (`$composer`.shouldExecute((`$changed` and 17) != 16, `$changed` and 1)) {
                    `$composer`.emit { ChatText("Use mobile data") }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
        }
    }

}
