/*
 * Bundles thirty unrelated two-argument bodies behind one class, with caseIndex fixed at
 * construction choosing which body invoke runs. Cases 0 to 16 cast first to p1.p_2 and second to
 * an Int mask, then draw a single text or icon. Cases 19, 21 to 24, 26 and 28 forward first to
 * another composable along with a constant from p1.q_2.P. The rest compute a list key or a mapped
 * value from their arguments. Drawing and forwarding branches fall through to a shared return
 * value, while key branches return directly.
 */
package app.ui2

import app.model2.Connector
import app.model2.EchoNoteChapter
import app.model2.EchoNoteSection
import app.model2.FamilyLibraryPhoto
import app.model2.ProfileLinkKind
import app.model2.ProfileLinks
import app.model2.StickerShelf

/**
 * Small composable bodies and list-key lambdas, selected by [caseIndex].
 */
class ComposeActionLambda(val caseIndex: Int) :
    dk.e_2<Any?, Any?, Any?> {

    /** The first argument is ignored. */
    constructor(unused: Int, caseIndex: Int) : this(caseIndex)

    /**
     * Which arguments are read depends on the case. Drawing cases and 17 to 18 read both,
     * forwarding cases read only first, and cases 20, 25, 27 and else read only second. A
     * mismatched type for the case throws ClassCastException.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val p = first as p1.p_2; val changed = second as Int
                // p.T receives bit 0 of changed and whether bits 0 and 1 differ from 2. For
                // example, changed = 2 passes 0 and false, while changed = 3 passes 1 and true. A
                // false result takes the p.W branch instead of drawing, and every case up to 16
                // repeats this test.
                if (p.T(changed and 1, changed and 3 != 2)) { l1.f6_2.b("Restore hidden suggestions?", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, p, 6, 0, 262142) } else { p.W() }
            }
            1 -> {
                val p = first as p1.p_2; val changed = second as Int
                if (p.T(changed and 1, changed and 3 != 2)) { l1.f6_2.b("Suggestions you dismissed or snoozed can appear in Moments again.", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, p, 6, 0, 262142) } else { p.W() }
            }
            2 -> {
                val p = first as p1.p_2; val changed = second as Int
                // Icon cases pass a string or null second, a size built from d2.o_2.a with 16f,
                // 18f or 20f or else null, and a colour from ThemeColors or 0L. The trailing Ints
                // follow the size choice: 432 with 0 or 8 where a size is given, and 48 with 4 or
                // 12 where it is null.
                if (p.T(changed and 1, changed and 3 != 2)) { l1.i1_2.b(AppIcons.restore(), null, p0.g2_2.m(d2.o_2.a, 16f), ThemeColors.iconColor(p), p, 432, 0) } else { p.W() }
            }
            3 -> {
                val p = first as p1.p_2; val changed = second as Int
                if (p.T(changed and 1, changed and 3 != 2)) { l1.f6_2.b("Add location to Rewind?", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, p, 6, 0, 262142) } else { p.W() }
            }
            4 -> {
                val p = first as p1.p_2; val changed = second as Int
                if (p.T(changed and 1, changed and 3 != 2)) { l1.f6_2.b("While Rewind is on, Impo can resolve your location to a city or area and attach it to the Rewind, including while your phone is locked. Coordinates are not sent to Impo. Approximate location is enough, and Rewind works without it.", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, p, 6, 0, 262142) } else { p.W() }
            }
            5 -> {
                val p = first as p1.p_2; val changed = second as Int
                if (p.T(changed and 1, changed and 3 != 2)) { l1.f6_2.b("Sign out of Impo?", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, p, 6, 0, 262142) } else { p.W() }
            }
            6 -> {
                val p = first as p1.p_2; val changed = second as Int
                if (p.T(changed and 1, changed and 3 != 2)) { l1.f6_2.b("Your chats, tasks and memories stay in your account. Signing out stops a Rewind that is on.", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, p, 6, 0, 262142) } else { p.W() }
            }
            7 -> {
                val p = first as p1.p_2; val changed = second as Int
                if (p.T(changed and 1, changed and 3 != 2)) { l1.i1_2.b(AppIcons.refresh(), "Refresh connections", null, ThemeColors.iconColor(p), p, 48, 4) } else { p.W() }
            }
            8 -> {
                val p = first as p1.p_2; val changed = second as Int
                if (p.T(changed and 1, changed and 3 != 2)) { l1.f6_2.b("Remove", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, p, 6, 0, 262142) } else { p.W() }
            }
            9 -> {
                val p = first as p1.p_2; val changed = second as Int
                if (p.T(changed and 1, changed and 3 != 2)) { l1.i1_2.b(AppIcons.remove(), null, null, 0L, p, 48, 12) } else { p.W() }
            }
            10 -> {
                val p = first as p1.p_2; val changed = second as Int
                if (p.T(changed and 1, changed and 3 != 2)) { l1.i1_2.b(AppIcons.refresh(), "Retry", null, 0L, p, 48, 12) } else { p.W() }
            }
            11 -> {
                val p = first as p1.p_2; val changed = second as Int
                if (p.T(changed and 1, changed and 3 != 2)) { l1.i1_2.b(AppIcons.remove(), "Remove website", p0.g2_2.m(d2.o_2.a, 16f), ThemeColors.mutedColor(p), p, 432, 0) } else { p.W() }
            }
            12 -> {
                val p = first as p1.p_2; val changed = second as Int
                if (p.T(changed and 1, changed and 3 != 2)) { l1.i1_2.b(AppIcons.clear(), "Cancel voice input", null, 0L, p, 48, 12) } else { p.W() }
            }
            13 -> {
                val p = first as p1.p_2; val changed = second as Int
                if (p.T(changed and 1, changed and 3 != 2)) {
                    // Box around the microphone icon
                    val measurePolicy = p0.q_2.d(d2.c_2.g, false)
                    val keyHash = p.T.hashCode()
                    val localMap = p.l()
                    val base = d2.o_2.a
                    val modifier = d2.a_2.c(base, p)
                    val factory = d3.g_2.b
                    p.g0()
                    // p.S selects between passing factory to p.k and calling p.q0. Either way, the
                    // four p1.q_2 calls that follow then run with the values computed above.
                    if (p.S) { p.k(factory) } else { p.q0() }
                    p1.q_2.M(d3.g_2.f, measurePolicy, p)
                    p1.q_2.M(d3.g_2.e, localMap, p)
                    p1.q_2.A(p, keyHash, d3.g_2.g)
                    p1.q_2.I(p, d3.g_2.h)
                    p1.q_2.M(d3.g_2.d, modifier, p)
                    l1.i1_2.b(AppIcons.mic.value, "Tap or hold to talk", p0.g2_2.m(base, 20f), 0L, p, 432, 8)
                    p.p(true)
                } else {
                    p.W()
                }
            }
            14 -> {
                val p = first as p1.p_2; val changed = second as Int
                if (p.T(changed and 1, changed and 3 != 2)) { l1.i1_2.b(AppIcons.send.value, "Send message", p0.g2_2.m(d2.o_2.a, 20f), 0L, p, 432, 8) } else { p.W() }
            }
            15 -> {
                val p = first as p1.p_2; val changed = second as Int
                if (p.T(changed and 1, changed and 3 != 2)) { l1.i1_2.b(AppIcons.cancel(), "Cancel reply", p0.g2_2.m(d2.o_2.a, 18f), 0L, p, 432, 8) } else { p.W() }
            }
            16 -> {
                val p = first as p1.p_2; val changed = second as Int
                if (p.T(changed and 1, changed and 3 != 2)) { l1.i1_2.b(AppIcons.clear(), "Remove quote", p0.g2_2.m(d2.o_2.a, 16f), ThemeColors.iconColor(p), p, 432, 0) } else { p.W() }
            }
            // Keys combine the position with startedAt; for example, first = 3 gives "chapter:3:"
            // followed by startedAt. Two chapters sharing startedAt therefore still get different
            // keys when their positions differ.
            17 -> return "chapter:${first as Int}:${(second as EchoNoteChapter).startedAt}"
            // Uses the same scheme with the heading; the section: prefix keeps these keys apart
            // from chapter keys even when index and text coincide.
            18 -> return "section:${first as Int}:${(second as EchoNoteSection).heading}"
            19 -> JoinGroupPrompt(p1.q_2.P(7), (first as p1.p_2))
            20 -> return (second as FamilyLibraryPhoto).id
            21 -> AppSettings.SettingsContent(p1.q_2.P(1), (first as p1.p_2))
            22 -> AppSettings.SettingsActions(p1.q_2.P(1), (first as p1.p_2))
            23 -> AppSettings.SettingsSummary(p1.q_2.P(1), (first as p1.p_2))
            24 -> GadgetScreens.gadgetIcon(p1.q_2.P(7), (first as p1.p_2))
            25 -> {
                val links = second as ProfileLinks
                // Returns one getLink result per ProfileLinkKind entry, in declaration order, so
                // the list length always equals the number of entries.
                return ProfileLinkKind.entries.map { links.getLink(it) }
            }
            26 -> FormComponents.FormContent(p1.q_2.P(1), (first as p1.p_2))
            27 -> return (second as Connector).toolkit
            28 -> SpacesKt.SpacesContent(p1.q_2.P(1), (first as p1.p_2))
            else -> return (second as StickerShelf).id
        }
        // Reached by cases 0 to 16, 19, 21 to 24, 26 and 28; every other case has already returned
        // its key or value.
        return pj.b0_2.a
    }
}
