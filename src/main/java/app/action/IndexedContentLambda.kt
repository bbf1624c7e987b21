/*
 * Renders one fixed piece of Compose content for each screenId, acting as the body of a composable
 * lambda that receives a scope, a composer and a changed bitmask. invoke casts the three arguments
 * and asks the composer through shouldExecute whether the group must run. It then either runs that
 * id's content, if there is any, or calls skipToGroupEnd, and every path returns Unit. The private
 * emit extension runs a @Composable () -> Unit on the same composer by invoking it as a (composer,
 * Int) function with a changed value of 0. Ids 0 to 28 each have their own content, and every
 * other id falls through to a Try again label.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.action

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.material3.Text
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import app.ui2.AgentUiKt
import app.ui2.AppSettings
import app.ui2.ChatIconDefaults
import app.ui2.AiConsentDisclosure
import app.ui2.capitalize
import app.ui2.FormComponents
import app.ui2.ThemeColors
import app.ui2.ImpoColors
import androidx.compose.ui.Modifier
import androidx.compose.ui.Modifier as r_2
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.ui.platform.testTag
import androidx.compose.foundation.layout.RowScope as c2_2
import androidx.compose.foundation.layout.ColumnScope as y_2
import androidx.compose.runtime.Composer as p_2

/** Composable content of buttons, cards and list items, chosen by [screenId]. */
class IndexedContentLambda(val screenId: Int) : (Any?, Any?, Any?) -> Any? {
    /**
     * Each argument is cast to the type its branch expects, so the scope, composer and changed
     * value must fit screenId. For example, id 4 handed a scope that is not a LazyItemScope, or a
     * changed value that is null or not an Int, throws before anything is composed.
     */
    override fun invoke(
        scope: Any?,
        composerArg: Any?,
        changedArg: Any?
    ): Any? {
        // The when switches on the fixed screenId, so an instance always renders the same content,
        // and any id outside 0 to 28, negative ones included, reaches the else branch.
        when (screenId) {
            // Id 0 backs AppHelpers.doneButtonContent, and ids 1 to 3 back the next three
            // AppHelpers slots in the same order.
            0 -> {
                val buttonScope = scope as c2_2
                val composer = composerArg as p_2
                val changed = changedArg as Int
                // The first shouldExecute argument is true unless bit 0x10 is set while bit 0x1 is
                // clear. Changed 0x10 gives 0x10 == 0x10, which is false, so the composer may
                // skip; 0x11 or 0 give true. Bit 0x1 itself is passed as the second argument.
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 0x1)) {
                    // Text gets no style here, so it takes LocalTextStyle from the enclosing
                    // composition. Ids 1, 2, 3, 14, 18 to 20, 22 and 24 to 27 and the else branch
                    // are plain in the same way.
                    composer.emit { Text("Done") }
                } else {
                    // On the false path nothing is emitted, and composer.skipToGroupEnd() is called in place of
                    // the content.
                    composer.skipToGroupEnd()
                }
                // Every branch returns Unit whether it composed something or skipped, so a caller
                // cannot tell the two apart from the result.
                return Unit
            }

            1 -> {
                val buttonScope = scope as c2_2
                val composer = composerArg as p_2
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 0x1)) {
                    composer.emit { Text("Privacy policy") }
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
                    composer.emit { Text("Update") }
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
                    composer.emit { Text("Later") }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            // Ids 4 to 6, 9 to 12 and 28 cast the scope to LazyItemScope, so they must be invoked
            // with a lazy list item scope.
            4 -> {
                val lazyScope = scope as androidx.compose.foundation.lazy.LazyItemScope
                val composer = composerArg as p_2
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 0x1)) {
                    // The testTag puts "about.empty" in the column's semantics, which gives UI
                    // tests a way to find this empty state.
                    val modifier: r_2 = Modifier.padding(top = 14.0f.dp).testTag("about.empty")
                    // The 8.0f gap from Arrangement.spacedBy sits between the two Text children below.
                    composer.emit { Column(modifier, Arrangement.spacedBy(8.0f.dp), Alignment.Start) {
                    // The heading takes the titleLarge style read out of LocalTypography. The body
                    // text below takes the bodyLarge style from the same source and the secondary color.
                    Text("Nothing here yet.", style = MaterialTheme.typography.titleLarge)
                    // The heading above passes no color, while this body text reads its secondary
                    // color from AgentUiKt through the current composer.
                    Text("As you talk with Quillo and record Rewinds, what you are working on, what you promised people and who they are appear here.", color = AgentUiKt.getSecondaryTextColor(currentComposer), style = MaterialTheme.typography.bodyLarge)
                    } }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            // Id 5 is a single-line empty message. Unlike id 4, it has no column, padding or test
            // tag.
            5 -> {
                val lazyScope = scope as androidx.compose.foundation.lazy.LazyItemScope
                val composer = composerArg as p_2
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 0x1)) {
                    // The name goes through capitalize from app.ui2 before it is placed in the
                    // sentence, so its casing depends on that helper.
                    composer.emit { Text("Nothing open. ${capitalize("Quillo")} reminds you when something is due.", color = AgentUiKt.getSecondaryTextColor(currentComposer), style = MaterialTheme.typography.bodyMedium) }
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
                    composer.emit { FormComponents.SectionTitle("Open commitments") }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            // Id 7 shares the Done text with id 0 but adds a check icon and the labelLarge style.
            7 -> {
                val buttonScope = scope as c2_2
                val composer = composerArg as p_2
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 0x1)) {
                    // Icon first at 18.0f, then a 6.0f spacer (p0.f_2.g), then the label.
                    // Branch 13 follows the same order with a 16.0f icon.
                    val icon: androidx.compose.ui.graphics.vector.ImageVector = ChatIconDefaults.checkIcon()
                    // Modifier here is the empty companion, so each child starts from a fresh
                    // chain. The 18 dp square icon plus the 6 dp spacer put the label 24 dp after
                    // the start of the icon.
                    val width = Modifier
                    // The content description is null, so the icon is treated as decorative and
                    // only the Done label carries meaning for accessibility services.
                    composer.emit { Icon(icon, null, modifier = width.size(18.0f.dp)) }
                    composer.emit { Spacer(width.width(6.0f.dp)) }
                    composer.emit { Text("Done", style = MaterialTheme.typography.labelLarge) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            // Id 8 matches id 7's labelLarge text style but has no icon.
            8 -> {
                val buttonScope = scope as c2_2
                val composer = composerArg as p_2
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 0x1)) {
                    composer.emit { Text("Won't happen", style = MaterialTheme.typography.labelLarge) }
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
                    composer.emit { FormComponents.SectionTitle("Working on") }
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
                    composer.emit { Text("Nothing yet.", color = AgentUiKt.getSecondaryTextColor(currentComposer), style = MaterialTheme.typography.bodyMedium) }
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
                    composer.emit { FormComponents.SectionTitle("People") }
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
                    composer.emit { Text("Nobody yet.", color = AgentUiKt.getSecondaryTextColor(currentComposer), style = MaterialTheme.typography.bodyMedium) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            // Id 13 uses the delete icon at 16 dp, so its label starts 16 + 6 = 22 dp after the
            // icon's start, which is 2 dp sooner than in id 7.
            13 -> {
                val buttonScope = scope as c2_2
                val composer = composerArg as p_2
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 0x1)) {
                    val icon: androidx.compose.ui.graphics.vector.ImageVector = ChatIconDefaults.deleteIcon()
                    val width = Modifier
                    composer.emit { Icon(icon, null, modifier = width.size(16.0f.dp)) }
                    composer.emit { Spacer(width.width(6.0f.dp)) }
                    // The label style is labelMedium from LocalTypography, copied with
                    // fontSize 13.sp.
                    composer.emit { Text("Remove", style = MaterialTheme.typography.labelMedium.copy(fontSize = 13.sp)) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            // Id 14 is the longer privacy policy label, and id 1 is the short one.
            14 -> {
                val buttonScope = scope as c2_2
                val composer = composerArg as p_2
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 0x1)) {
                    composer.emit { Text("Read the privacy policy") }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            // Ids 15 and 16 render the same AiConsentDisclosure, both need a y_2 scope, and
            // nothing in invoke tells them apart.
            15 -> {
                val columnScope = scope as y_2
                val composer = composerArg as p_2
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 0x1)) {
                    composer.emit { AiConsentDisclosure() }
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
                    composer.emit { AiConsentDisclosure() }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            // The colors come from currentComposer.consume on AgentUiKt.LocalColors and are cast
            // to ImpoColors, so a provided value of any other type makes this branch throw.
            17 -> {
                val buttonScope = scope as c2_2
                val composer = composerArg as p_2
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 0x1)) {
                    composer.emit { Text("Withdraw", color = (currentComposer.consume(AgentUiKt.LocalColors) as ImpoColors).destructive) }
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
                    composer.emit { Text("Cancel") }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            // Ids 19 and 20 produce identical Retry content.
            19 -> {
                val buttonScope = scope as c2_2
                val composer = composerArg as p_2
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 0x1)) {
                    composer.emit { Text("Retry") }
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
                    composer.emit { Text("Retry") }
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
                // Because of the negation, the check only decides whether the group is skipped. On
                // true, invoke returns without composing anything.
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
                    composer.emit { Text("Retry message") }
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
                    composer.emit { Text("Load earlier messages", color = AgentUiKt.getSecondaryTextColor(currentComposer), fontSize = 13.sp) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            // Ids 24 and 25 hold the replace and keep labels for a draft, and they differ only in
            // text.
            24 -> {
                val buttonScope = scope as c2_2
                val composer = composerArg as p_2
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 0x1)) {
                    composer.emit { Text("Replace draft") }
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
                    composer.emit { Text("Keep current draft") }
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
                    composer.emit { Text("Open task") }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            // Id 27 differs from ids 19, 20 and 22 only in its label text.
            27 -> {
                val buttonScope = scope as c2_2
                val composer = composerArg as p_2
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 0x1)) {
                    composer.emit { Text("Retry last message") }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            // Id 28 is a loading row: a full-width column that stacks a 32 dp LoadingLabel above a
            // secondary-colored text.
            28 -> {
                val lazyScope = scope as androidx.compose.foundation.lazy.LazyItemScope
                val composer = composerArg as p_2
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 0x1)) {
                    val width = Modifier
                    // The row fills the width and has 12.0f padding.
                    val modifier: r_2 = width.fillMaxWidth(1.0f).padding(12.0f.dp)
                    // CenterHorizontally centers both children, and spacedBy puts 8 dp between the
                    // label and the text.
                    composer.emit { Column(modifier, Arrangement.spacedBy(8.0f.dp), Alignment.CenterHorizontally) {
                    // LoadingLabel and the text that follows both show "Loading tasks…". The
                    // LoadingLabel is sized by width.size(32.0f.dp).
                    AppSettings.LoadingLabel(width.size(32.0f.dp), "Loading tasks\u2026")
                    Text("Loading tasks\u2026", color = AgentUiKt.getSecondaryTextColor(currentComposer), style = MaterialTheme.typography.bodyMedium)
                    } }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            else -> {
                // Any unmatched id, for example 29 or -1, lands here and shows Try again in the
                // surrounding text style, the same way ids 0 to 3 render their labels.
                val buttonScope = scope as c2_2
                val composer = composerArg as p_2
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 0x1)) {
                    composer.emit { Text("Try again") }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}

/** Runs composable [content] in place, on the composer that invoke was handed. */
@Suppress("UNCHECKED_CAST")
private fun p_2.emit(content: @Composable () -> Unit) = (content as (p_2, Int) -> Unit).invoke(this, 0)
