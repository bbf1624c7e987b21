package app.ui2

import ai.impo.ui.GeneratedSurfaceView
import app.model2.FamilyLibraryPhoto
import app.model2.GadgetLiveTool
import app.model2.LanguageTable
import app.model2.Memory
import java.util.Locale

// Several small lambda bodies share this one class; [kind] picks which one runs.
// Any kind without its own branch maps a timeline row to its item type.

class UiCallbacks(
    val kind: Int,
) : Function1<Any?, Any?> {
    /**
     * Each branch casts p1 to the type its kind expects, so an argument of another type throws
     * ClassCastException instead of yielding null.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> { val p: l3.b0_2 = p1 as l3.b0_2; l3.z.f(p, 0); Unit }
        1 -> { val p: l3.b0_2 = p1 as l3.b0_2; l3.z.d(p, "Options for this invite"); Unit }
        2 -> { val p: l3.b0_2 = p1 as l3.b0_2; }
        3 -> { val p: l3.b0_2 = p1 as l3.b0_2; l3.z.f(p, 0); Unit }
        4 -> { val p: l3.b0_2 = p1 as l3.b0_2; }
        5 -> { val photo: FamilyLibraryPhoto = p1 as FamilyLibraryPhoto;photo.id }
        6 -> { val p: s0.r_2 = p1 as s0.r_2;s0.d_2(fk.b_2.a(s0.r_2.b)) }
        7 -> { val p: s0.r_2 = p1 as s0.r_2;s0.d_2(fk.b_2.a(s0.r_2.b)) }
        8 -> { val p: s0.r_2 = p1 as s0.r_2;s0.d_2(fk.b_2.a(s0.r_2.b)) }
        9 -> { val p: s0.r_2 = p1 as s0.r_2;s0.d_2(fk.b_2.a(s0.r_2.b)) }
        10 -> { val p: s0.r_2 = p1 as s0.r_2;s0.d_2(fk.b_2.a(s0.r_2.b)) }
        11 -> { val p: s0.r_2 = p1 as s0.r_2;s0.d_2(fk.b_2.a(s0.r_2.b)) }
        12 -> { val p: s0.r_2 = p1 as s0.r_2;s0.d_2(fk.b_2.a(s0.r_2.b)) }
        13 -> { val p: s0.r_2 = p1 as s0.r_2;s0.d_2(fk.b_2.a(s0.r_2.b)) }
        14 -> { val p: l3.b0_2 = p1 as l3.b0_2; l3.z.i(p, 0); Unit }
        15 -> { val p: l3.b0_2 = p1 as l3.b0_2; }
        16 -> { val gadget: GadgetLiveTool = p1 as GadgetLiveTool;gadget.name }
        17 -> { val p: GeneratedSurfaceView = p1 as GeneratedSurfaceView;p.dispose() }
        18 -> { val p: l3.b0_2 = p1 as l3.b0_2; l3.z.b(p); Unit }
        19 -> { val p: l3.b0_2 = p1 as l3.b0_2; }
        20 -> { val r: pj.q_2 = p1 as pj.q_2;r.b }
        21 -> { val tag: String = p1 as String;tag }
        // A tag listed in LanguageTable takes the table's name; any other tag falls back to the
        // platform display name in the default locale, e.g. "fr" gives "French" under English.
        22 -> { val tag: String = p1 as String;LanguageTable.languages.firstOrNull { it.first == tag }?.second ?: Locale.forLanguageTag(tag).displayName }
        23 -> { val p: l3.b0_2 = p1 as l3.b0_2; l3.z.b(p); Unit }
        24 -> { val p: l3.b0_2 = p1 as l3.b0_2; l3.z.d(p, "agent around you"); Unit }
        25 -> { val p: l3.b0_2 = p1 as l3.b0_2; }
        26 -> { val p: l3.b0_2 = p1 as l3.b0_2; l3.z.b(p); Unit }
        27 -> { val m: Memory = p1 as Memory;m.id }
        // The fallback gives "date" only when date is non-null, so any other row becomes "echo".
        28 -> { val row: TimelineRow = p1 as TimelineRow;row.key }
        else -> { val row: TimelineRow = p1 as TimelineRow;when { row.date != null -> "date"; else -> "echo" } }
    }
}
