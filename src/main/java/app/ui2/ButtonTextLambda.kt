package app.ui2

/**
 * Button labels and permission rows, selected by [caseIndex] and switched by [flag].
 */
class ButtonTextLambda(val flag: Boolean, val caseIndex: Int) :
    dk.f_2<Any?, Any?, Any?, Any?> {
    /**
     * first is never read. Unlike ComposeActionLambda, the mask here is 17: changed = 16 gives (0,
     * false), 17 gives (1, true) and 0 gives (0, true).
     */
    override fun b(first: Any?, second: Any?, third: Any?): Any? {
        // Any caseIndex other than 0 to 5 shows the Save label, with flag choosing "Saving…".
        when (caseIndex) {
            0 -> {
                val p = second as p1.p_2; val changed = third as Int
                // flag true prefixes the label, giving "Retry Continue".
                if (p.T(changed and 1, changed and 17 != 16)) { l1.f6_2.b(if (flag) "Retry Continue" else "Continue", null, 0L, nm.b_2.v(16), s3.k_2.d, null, 0L, null, 0L, 0, false, 0, 0, null, p, 1597440, 0, 262062) } else { p.W() }
            }
            1 -> {
                val p = second as p1.p_2; val changed = third as Int
                if (p.T(changed and 1, changed and 17 != 16)) { l1.f6_2.b(if (flag) "Exclude" else "Include", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, o3.p0_2.a((p.j(l1.r6_2.a) as l1.q6_2).n, 0L, 0L, s3.k_2.d, null, 0L, null, 0L, null, null, 16777211), p, 0, 0, 131070) } else { p.W() }
            }
            2 -> {
                val p = second as p1.p_2; val changed = third as Int
                if (p.T(changed and 1, changed and 17 != 16)) { l1.f6_2.b(if (flag) "Call" else "Send email", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, p, 0, 0, 262142) } else { p.W() }
            }
            3 -> {
                val p = second as p1.p_2; val changed = third as Int
                if (p.T(changed and 1, changed and 17 != 16)) { l1.f6_2.b(if (flag) "Copy number" else "Copy address", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, p, 0, 0, 262142) } else { p.W() }
            }
            4 -> {
                val p = second as p1.p_2; val changed = third as Int
                if (p.T(changed and 1, changed and 17 != 16)) {
                    // Cases 4 and 5 build the same row with 4f spacing and differ only in their
                    // strings.
                    val rowPolicy = p0.w_2.a(p0.k_2.g(4f), d2.c_2.B, p, 6)
                    val keyHash = p.T.hashCode()
                    val localMap = p.l()
                    val base = d2.o_2.a
                    val modifier = d2.a_2.c(base, p)
                    val factory = d3.g_2.b
                    p.g0()
                    if (p.S) { p.k(factory) } else { p.q0() }
                    p1.q_2.M(d3.g_2.f, rowPolicy, p)
                    p1.q_2.M(d3.g_2.e, localMap, p)
                    p1.q_2.A(p, keyHash, d3.g_2.g)
                    p1.q_2.I(p, d3.g_2.h)
                    p1.q_2.M(d3.g_2.d, modifier, p)
                    val sText = if (flag) "Allowed" else "Asked the first time you talk to your agent or start a Rewind"
                    val typographyLocal = l1.r6_2.a
                    val titleStyle = (p.j(typographyLocal) as l1.q6_2).j
                    // Only the title line gets the "phone.microphone" string; the description
                    // passes null there.
                    l1.f6_2.b(sText, e3.j0_2.t(base, "phone.microphone"), 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, p, 48, 0, 131068)
                    l1.f6_2.b("Used for voice messages, Calls and Rewind. Rewind never starts automatically after a restart.", null, ThemeColors.mutedColor(p), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, (p.j(typographyLocal) as l1.q6_2).n, p, 6, 0, 131066)
                    p.p(true)
                } else { p.W() }
            }
            5 -> {
                val p = second as p1.p_2; val changed = third as Int
                if (p.T(changed and 1, changed and 17 != 16)) {
                    val rowPolicy = p0.w_2.a(p0.k_2.g(4f), d2.c_2.B, p, 6)
                    val keyHash = p.T.hashCode()
                    val localMap = p.l()
                    val base = d2.o_2.a
                    val modifier = d2.a_2.c(base, p)
                    val factory = d3.g_2.b
                    p.g0()
                    if (p.S) { p.k(factory) } else { p.q0() }
                    p1.q_2.M(d3.g_2.f, rowPolicy, p)
                    p1.q_2.M(d3.g_2.e, localMap, p)
                    p1.q_2.A(p, keyHash, d3.g_2.g)
                    p1.q_2.I(p, d3.g_2.h)
                    p1.q_2.M(d3.g_2.d, modifier, p)
                    val sText = if (flag) "Allowed while using Impo" else "Not allowed"
                    val typographyLocal = l1.r6_2.a
                    val titleStyle = (p.j(typographyLocal) as l1.q6_2).j
                    // Case 5 uses "phone.location" here, so the two rows carry different strings.
                    l1.f6_2.b(sText, e3.j0_2.t(base, "phone.location"), 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, p, 48, 0, 131068)
                    l1.f6_2.b("Sets your city in Language & region when you ask, and adds places to Rewinds while Rewind is on. Coordinates stay on your phone.", null, ThemeColors.mutedColor(p), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, (p.j(typographyLocal) as l1.q6_2).n, p, 6, 0, 131066)
                    p.p(true)
                } else { p.W() }
            }
            else -> {
                val p = second as p1.p_2; val changed = third as Int
                // This label uses style m, where case 1 uses n and the permission titles use j.
                if (p.T(changed and 1, changed and 17 != 16)) { l1.f6_2.b(if (flag) "Saving…" else "Save", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, (p.j(l1.r6_2.a) as l1.q6_2).m, p, 0, 0, 131070) } else { p.W() }
            }
        }
        // Every case falls through to this value; no branch returns its own.
        return pj.b0_2.a
    }
}
