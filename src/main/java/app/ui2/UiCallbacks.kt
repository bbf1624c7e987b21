/*
 * Turns one integer into one of several single-argument callbacks, so a single class can stand in
 * wherever Compose or list code takes a Function1. The kind is fixed at construction and is the
 * only state. Branches either edit accessibility semantics and return Unit, give a grid item a
 * full-row span, pull a key or label from a model object, dispose a view, or turn a language tag
 * into a display name. Each branch casts its argument without checking, so a value of the wrong
 * type for its kind throws ClassCastException.
 */
package app.ui2

import ai.impo.ui.GeneratedSurfaceView
import app.model2.FamilyLibraryPhoto
import app.model2.GadgetLiveTool
import app.model2.LanguageTable
import app.model2.Memory
import java.util.Locale
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.role

// Several small lambda bodies share this one class; [kind] picks which one runs.
// Any kind without its own branch maps a timeline row to its item type.

class UiCallbacks(
    val kind: Int,
) : Function1<Any?, Any?> {
    /**
     * The result is whatever the chosen branch's block ends with, so callers must expect Unit, a
     * span, a key or a string depending on kind.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        // A polite live region lets accessibility services announce changes without interrupting
        // current speech.
        0 -> { val p: SemanticsPropertyReceiver = p1 as SemanticsPropertyReceiver; p.liveRegion = LiveRegionMode.Polite; Unit }
        1 -> { val p: SemanticsPropertyReceiver = p1 as SemanticsPropertyReceiver; p.contentDescription = "Options for this invite"; Unit }
        2 -> { val p: SemanticsPropertyReceiver = p1 as SemanticsPropertyReceiver; }
        3 -> { val p: SemanticsPropertyReceiver = p1 as SemanticsPropertyReceiver; p.liveRegion = LiveRegionMode.Polite; Unit }
        4 -> { val p: SemanticsPropertyReceiver = p1 as SemanticsPropertyReceiver; }
        5 -> { val photo: FamilyLibraryPhoto = p1 as FamilyLibraryPhoto;photo.id }
        // Spanning maxLineSpan makes the item fill the whole row, so with 3 columns it gets span
        // 3.
        6 -> { val p: LazyGridItemSpanScope = p1 as LazyGridItemSpanScope;GridItemSpan(p.maxLineSpan) }
        7 -> { val p: LazyGridItemSpanScope = p1 as LazyGridItemSpanScope;GridItemSpan(p.maxLineSpan) }
        8 -> { val p: LazyGridItemSpanScope = p1 as LazyGridItemSpanScope;GridItemSpan(p.maxLineSpan) }
        9 -> { val p: LazyGridItemSpanScope = p1 as LazyGridItemSpanScope;GridItemSpan(p.maxLineSpan) }
        10 -> { val p: LazyGridItemSpanScope = p1 as LazyGridItemSpanScope;GridItemSpan(p.maxLineSpan) }
        11 -> { val p: LazyGridItemSpanScope = p1 as LazyGridItemSpanScope;GridItemSpan(p.maxLineSpan) }
        12 -> { val p: LazyGridItemSpanScope = p1 as LazyGridItemSpanScope;GridItemSpan(p.maxLineSpan) }
        13 -> { val p: LazyGridItemSpanScope = p1 as LazyGridItemSpanScope;GridItemSpan(p.maxLineSpan) }
        14 -> { val p: SemanticsPropertyReceiver = p1 as SemanticsPropertyReceiver; p.role = Role.Button; Unit }
        15 -> { val p: SemanticsPropertyReceiver = p1 as SemanticsPropertyReceiver; }
        16 -> { val gadget: GadgetLiveTool = p1 as GadgetLiveTool;gadget.name }
        // This is the only branch that tears something down, and it returns whatever dispose
        // returns.
        17 -> { val p: GeneratedSurfaceView = p1 as GeneratedSurfaceView;p.dispose() }
        // Marking the node as a heading lets screen readers jump between sections.
        18 -> { val p: SemanticsPropertyReceiver = p1 as SemanticsPropertyReceiver; p.heading(); Unit }
        19 -> { val p: SemanticsPropertyReceiver = p1 as SemanticsPropertyReceiver; }
        // Yields the middle element, so Triple(1, "b", 2) gives "b".
        20 -> { val r: Triple<*, *, *> = p1 as Triple<*, *, *>;r.second }
        21 -> { val tag: String = p1 as String;tag }
        // A matching pair in LanguageTable wins, otherwise Locale names the tag in the default
        // locale, so "fr" gives "French" on an English device.
        22 -> { val tag: String = p1 as String;LanguageTable.languages.firstOrNull { it.first == tag }?.second ?: Locale.forLanguageTag(tag).displayName }
        23 -> { val p: SemanticsPropertyReceiver = p1 as SemanticsPropertyReceiver; p.heading(); Unit }
        24 -> { val p: SemanticsPropertyReceiver = p1 as SemanticsPropertyReceiver; p.contentDescription = "agent around you"; Unit }
        25 -> { val p: SemanticsPropertyReceiver = p1 as SemanticsPropertyReceiver; }
        26 -> { val p: SemanticsPropertyReceiver = p1 as SemanticsPropertyReceiver; p.heading(); Unit }
        27 -> { val m: Memory = p1 as Memory;m.id }
        // Kinds above 28 or below 0 skip to the fallback that returns "date" for rows with a date
        // and "echo" otherwise.
        28 -> { val row: TimelineRow = p1 as TimelineRow;row.key }
        else -> { val row: TimelineRow = p1 as TimelineRow;when { row.date != null -> "date"; else -> "echo" } }
    }
}
