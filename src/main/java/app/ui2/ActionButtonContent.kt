/*
 * Supplies the content of buttons, menu entries, empty-list labels and a few headers as one
 * three-argument function object, where the integer kind fixed at construction selects the branch
 * that runs. A caller passes a receiver, a Composer and an Int flag word. Each branch casts the
 * last two, asks the composer whether to run, and then either emits its text, icon or section
 * title or skips to the end of its group. Apart from the immutable kind, nothing is stored between
 * calls. The file-level opt-in to InternalComposeApi applies to every call in this file.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.ui2

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui2.AgentUiKt as ChatTypography

// Composable content for buttons and list items; kind selects which content is emitted.
class ActionButtonContent(@JvmField val kind: Int) : (Any?, Any?, Any?) -> Any? {
    // Each branch skips its content when the composer reports nothing changed.
    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? = when (kind) {
        0 -> {
            // The cast throws ClassCastException if the second argument is not a Composer, before
            // anything is emitted, so every branch depends on callers putting the composer in this
            // slot.
            val composer = composerArg as Composer
            // The flag word must arrive as a non-null Int; null or any other type makes this cast
            // throw.
            val changed = changedArg as Int
            // The first argument to shouldExecute is false only when bit 4 of changed is set and
            // bit 0 is clear. For example, changed = 16 gives 16 and 0x11 = 16, so false; changed
            // = 17 gives 17, so true; changed = 0 gives 0, so true. Bit 0 alone is passed as the
            // second argument.
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                composer.emit { Text("Recover task") }
            } else {
                // Skipping to the group end leaves this group's earlier content in place instead
                // of emitting it again.
                composer.skipToGroupEnd()
            }
            // Each branch yields Unit to satisfy the Any? result of the three-argument function
            // type.
            Unit
        }
        1 -> {
            val composer = composerArg as Composer
            val changed = changedArg as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                // AgentUiKt is imported under the alias ChatTypography. The color is looked up
                // with the composer before the emit call, and the same pattern is used in kinds 2
                // and 22.
                val color = ChatTypography.getSecondaryTextColor(composer)
                // The test tag lets UI tests find this empty-list label. Kind 2 uses the same
                // padding, color and style but a different text and no tag.
                composer.emit { Text("No tasks yet", Modifier.padding(12.dp).testTag("sidebar.empty"), color, style = MaterialTheme.typography.bodyMedium) }
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        2 -> {
            val composer = composerArg as Composer
            val changed = changedArg as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                val color = ChatTypography.getSecondaryTextColor(composer)
                composer.emit { Text("No matching tasks", Modifier.padding(12.dp), color, style = MaterialTheme.typography.bodyMedium) }
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        3 -> {
            val composer = composerArg as Composer
            val changed = changedArg as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                // maxLines = 1 keeps this label on a single line, unlike the other Cancel kinds,
                // which use the default line limit.
                composer.emit { Text("Cancel", maxLines = 1) }
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        4 -> {
            val composer = composerArg as Composer
            val changed = changedArg as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                composer.emit { Text("Remove header") }
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        5 -> {
            val composer = composerArg as Composer
            val changed = changedArg as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                composer.emit { Text("Add header") }
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        6 -> {
            val composer = composerArg as Composer
            val changed = changedArg as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                composer.emit { Text("Test saved connection") }
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        7 -> {
            val composer = composerArg as Composer
            val changed = changedArg as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                composer.emit { Text("Delete connection") }
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        8 -> {
            val composer = composerArg as Composer
            val changed = changedArg as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                // Kinds 8 and 11 emit identical content.
                composer.emit { Text("Done") }
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        9 -> {
            val composer = composerArg as Composer
            val changed = changedArg as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                composer.emit { Text("Delete") }
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        10 -> {
            val composer = composerArg as Composer
            val changed = changedArg as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                // Kinds 10, 23, 24 and 28 and the else branch all emit the same unstyled Cancel
                // text, so any of them can stand in for another.
                composer.emit { Text("Cancel") }
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        11 -> {
            val composer = composerArg as Composer
            val changed = changedArg as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                composer.emit { Text("Done") }
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        12 -> {
            val composer = composerArg as Composer
            val changed = changedArg as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                composer.emit { Text("Privacy and retention details") }
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        13 -> {
            val composer = composerArg as Composer
            val changed = changedArg as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                composer.emit { Text("Try again") }
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        14 -> {
            val composer = composerArg as Composer
            val changed = changedArg as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                // Same word as kinds 8 and 11, but with bold weight.
                composer.emit { Text("Done", fontWeight = FontWeight.Bold) }
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        15 -> {
            val composer = composerArg as Composer
            val changed = changedArg as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                composer.emit { Text("Share") }
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        16 -> {
            val composer = composerArg as Composer
            val changed = changedArg as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                // Kinds 16 and 17 share the 16.sp size and normal weight, so changing one alone
                // makes the pair look different.
                composer.emit { Text("Cancel", fontSize = 16.sp, fontWeight = FontWeight.Normal) }
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        17 -> {
            val composer = composerArg as Composer
            val changed = changedArg as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                composer.emit { Text("Review access", fontSize = 16.sp, fontWeight = FontWeight.Normal) }
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        18 -> {
            val composer = composerArg as Composer
            val changed = changedArg as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                // Emits a section heading through FormComponents.SectionTitle instead of a plain
                // Text.
                composer.emit { FormComponents.SectionTitle("Tasks") }
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        19 -> {
            val composer = composerArg as Composer
            val changed = changedArg as Int
            // Kind 19 has no content. When the check passes nothing is emitted; otherwise it still
            // skips to the group end, as the other branches do.
            if (!composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                composer.skipToGroupEnd()
            }
            Unit
        }
        20 -> {
            val composer = composerArg as Composer
            val changed = changedArg as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                composer.emit { Text("Not now") }
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        21 -> {
            val composer = composerArg as Composer
            val changed = changedArg as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                // Composes AiConsentDisclosure with no arguments from this call site.
                composer.emit { AiConsentDisclosure() }
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        22 -> {
            val composer = composerArg as Composer
            val changed = changedArg as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                // The icon is emitted before the label, so it comes first in composition order. A
                // null content description gives the icon no accessibility text, leaving the label
                // to describe the button.
                val iconTint = ChatTypography.getMutedColor(composer)
                composer.emit { Icon(ChatIconDefaults.askIcon(), null, Modifier.size(18.dp), iconTint) }
                // The text color is read separately from the icon tint, so the two can differ.
                val textColor = ChatTypography.getSubtextColor(composer)
                composer.emit { Text("Ask Impo", color = textColor, style = MaterialTheme.typography.labelLarge) }
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        23 -> {
            val composer = composerArg as Composer
            val changed = changedArg as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                composer.emit { Text("Cancel") }
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        24 -> {
            val composer = composerArg as Composer
            val changed = changedArg as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                composer.emit { Text("Cancel") }
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        25 -> {
            val composer = composerArg as Composer
            val changed = changedArg as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                // Unlike kinds 1 and 2, this branch looks up the secondary color inside the emit
                // block rather than before it.
                composer.emit { Text("Options", color = ChatTypography.getSecondaryTextColor(composer)) }
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        26 -> {
            val composer = composerArg as Composer
            val changed = changedArg as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                composer.emit { Text("Keep") }
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        27 -> {
            val composer = composerArg as Composer
            val changed = changedArg as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                composer.emit { Text("Move") }
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        28 -> {
            val composer = composerArg as Composer
            val changed = changedArg as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                composer.emit { Text("Cancel") }
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        else -> {
            // Any kind outside 0 to 28, including negative values, lands here and shows Cancel.
            val composer = composerArg as Composer
            val changed = changedArg as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                composer.emit { Text("Cancel") }
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
    }
}
