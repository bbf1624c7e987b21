/*
 * Packs many small lambdas into one Function1, with kind choosing the body. Most bodies act on a
 * SemanticsPropertyReceiver, either setting a fixed contentDescription or marking a heading, while
 * others only cast their argument. Two kinds return a value: kind 6 returns a task id and kind 9
 * returns a regex-quoted string. Every other kind returns Unit.
 */
package app.ui2

import android.graphics.Bitmap
import app.model2.Family
import app.model2.TaskSummary
import kotlin.jvm.functions.Function1
import java.io.File
import java.util.regex.Pattern
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading

/**
 * kind is fixed at construction, so each instance always runs the same branch.
 */
class SemanticsCallback(
    val kind: Int,
) : Function1<Any?, Any?> {
    /**
     * Each cast throws if arg is null or of another type, so a caller must pass the type its kind
     * expects.
     */
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                val receiver = arg as SemanticsPropertyReceiver
                // contentDescription gives accessibility services this text as the node's label.
                receiver.contentDescription = "Custom instructions"
                Unit
            }
            1 -> {
                val receiver = arg as SemanticsPropertyReceiver
                // heading() flags the node so screen readers can jump between headings.
                receiver.heading()
                Unit
            }
            2 -> {
                // Only checks the type; nothing is read from the file.
                arg as File
                Unit
            }
            3 -> {
                arg as Bitmap
                Unit
            }
            4 -> {
                val receiver = arg as SemanticsPropertyReceiver
                receiver.contentDescription = "Close image viewer"
                Unit
            }
            5 -> {
                val receiver = arg as SemanticsPropertyReceiver
                receiver.contentDescription = "Save or share image"
                Unit
            }
            6 -> {
                val summary = arg as TaskSummary
                // Returns the summary's taskId unchanged instead of Unit.
                summary.taskId
            }
            7 -> {
                arg as String
                Unit
            }
            8 -> {
                val receiver = arg as SemanticsPropertyReceiver
                receiver.contentDescription = "Not said"
                Unit
            }
            9 -> {
                val text = arg as String
                // Quoting makes regex metacharacters literal: "a.b" becomes "\Qa.b\E", which
                // matches only the exact text.
                Pattern.quote(text)
            }
            10 -> {
                val receiver = arg as SemanticsPropertyReceiver
                receiver.heading()
                Unit
            }
            11 -> {
                // The receiver is cast but left unchanged, so the node gets no extra semantics.
                arg as SemanticsPropertyReceiver
                Unit
            }
            12 -> {
                arg as SemanticsPropertyReceiver
                Unit
            }
            13 -> {
                val receiver = arg as SemanticsPropertyReceiver
                receiver.heading()
                Unit
            }
            14 -> {
                arg as SemanticsPropertyReceiver
                Unit
            }
            15 -> {
                arg as SemanticsPropertyReceiver
                Unit
            }
            16 -> {
                val receiver = arg as SemanticsPropertyReceiver
                receiver.heading()
                Unit
            }
            17 -> {
                val receiver = arg as SemanticsPropertyReceiver
                receiver.heading()
                Unit
            }
            18 -> {
                val receiver = arg as SemanticsPropertyReceiver
                receiver.heading()
                Unit
            }
            19 -> {
                val receiver = arg as SemanticsPropertyReceiver
                receiver.heading()
                Unit
            }
            20 -> {
                val receiver = arg as SemanticsPropertyReceiver
                receiver.heading()
                Unit
            }
            21 -> {
                arg as SemanticsPropertyReceiver
                Unit
            }
            22 -> {
                arg as SemanticsPropertyReceiver
                Unit
            }
            23 -> {
                arg as SemanticsPropertyReceiver
                Unit
            }
            24 -> {
                arg as SemanticsPropertyReceiver
                Unit
            }
            25 -> {
                arg as SemanticsPropertyReceiver
                Unit
            }
            26 -> {
                val receiver = arg as SemanticsPropertyReceiver
                receiver.heading()
                Unit
            }
            27 -> {
                arg as SemanticsPropertyReceiver
                Unit
            }
            28 -> {
                // Type check on the Family value only; returns Unit.
                arg as Family
                Unit
            }
            else -> {
                // Covers kind 29 and above as well as negative kinds, adding no semantics.
                arg as SemanticsPropertyReceiver
                Unit
            }
        }
    }
}
