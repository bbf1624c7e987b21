/*
 * Draws one of two bodies from a single b call, chosen by kind, which only the two constructors
 * set. Each constructor stores its arguments in the shared untyped fields state, items, target and
 * label, and b casts them back according to kind, so kind and the argument types must stay paired.
 * Kind 0 builds a column with a title row and close button, explanation text, the current invite
 * code if there is one, a make-code button and an optional message. Kind 1 shows a heading, then
 * either a turn-on prompt when learning is off or the profile lines with a status hint and an
 * expand button. Both bodies draw only when composer.T accepts the flags, and call composer.W
 * otherwise.
 */
package app.ui2

import family.FamilyMapState
import family.FamilyMapViewModel
import model.ProfileLine
import profile.ProfileViewModel
import profile.TurnOnFailed
import profile.TurnOnLoading

// kind 0 renders the family invite sheet, kind 1 the "About you" profile card.
class FamilyInviteContent : dk.f_2 {

    /**
     * In both branches second is cast to p1.p_2 and third to Int flags; the field casts at the top
     * of each branch throw ClassCastException if the fields did not come from the matching
     * constructor.
     */
    override fun b(first: Any?, second: Any?, third: Any?): Any? {
        when (kind) {
            0 -> {
                val viewModel = state as FamilyMapViewModel
                val inviteState = items as p1.t0_2
                val mapState = target as FamilyMapState
                val familyName = label as String
                val composer = second as p1.p_2
                val flags = third as Int
                // The second argument is false only when flags and 0x11 equal exactly 16: flags 16
                // gives 16 and false, flags 17 gives 17 and true, flags 0 gives 0 and true; when T
                // returns false the branch goes to composer.W and draws nothing.
                if (composer.T(flags and 1, (flags and 0x11) != 16)) {
                    val modifier = d2.o_2.a
                    val fullWidth = p0.g2_2.e(modifier, 1.0f)
                    val padding = 20f
                    val padded = p0.f_2.H(fullWidth, padding, 0.0f, padding, 28f, 2)
                    val columnPolicy = p0.w_2.a(p0.k_2.g(16f), d2.c_2.B, composer, 6)
                    val columnKey = composer.T.hashCode()
                    val columnLocals = composer.l()
                    val columnModifier = d2.a_2.c(padded, composer)
                    val factory = d3.g_2.b
                    composer.g0()
                    // composer.S picks between composer.k(factory) and composer.q0, so exactly one
                    // of them runs each pass; the row section below repeats the same choice with
                    // the same factory.
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.q0()
                    }
                    val setMeasurePolicy = d3.g_2.f
                    p1.q_2.M(setMeasurePolicy, columnPolicy, composer)
                    val setLocals = d3.g_2.e
                    p1.q_2.M(setLocals, columnLocals, composer)
                    val setKey = d3.g_2.g
                    p1.q_2.A(composer, columnKey, setKey)
                    val setModifierAction = d3.g_2.h
                    p1.q_2.I(composer, setModifierAction)
                    val setModifier = d3.g_2.d
                    p1.q_2.M(setModifier, columnModifier, composer)
                    val rowAlignment = d2.c_2.x
                    val rowPolicy = p0.z1_2.a(p0.k_2.a, rowAlignment, composer, 48)
                    val rowKey = composer.T.hashCode()
                    val rowLocals = composer.l()
                    val rowModifier = d2.a_2.c(modifier, composer)
                    composer.g0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.q0()
                    }
                    p1.q_2.M(setMeasurePolicy, rowPolicy, composer)
                    p1.q_2.M(setLocals, rowLocals, composer)
                    // The row hands its key and modifier action to hg.d_2.w in one call, where the
                    // column used the separate q_2.A and q_2.I calls; both paths take setKey and
                    // setModifierAction.
                    hg.d_2.w(rowKey, composer, setKey, composer, setModifierAction)
                    p1.q_2.M(setModifier, rowModifier, composer)
                    val title = "Invite to $familyName"
                    val typography = l1.r6_2.a
                    val titleStyle = (composer.j(typography) as l1.q6_2).g
                    val titleColor = Controls.titleColor(composer)
                    if (!(1.0f > 0.0)) {
                        q0.a_2.a("invalid weight; must be greater than zero")
                    }
                    val weight = p0.h1_2(1.0f, true)
                    // SemanticsBlock(16) is built and stored with n0 only when composer.Q returns
                    // the very object p1.l_2.a; on later passes the stored block is used, since no
                    // change check guards it.
                    var semantics = composer.Q()
                    val empty = p1.l_2.a
                    if (semantics === empty) {
                        semantics = SemanticsBlock(16)
                        composer.n0(semantics)
                    }
                    l1.f6_2.b(
                        title, l3.q_2.b(weight, false, semantics as dk.c_2), titleColor, 0L, null, null, 0L, null, 0L,
                        2, false, 1, 0, titleStyle, composer, 0, 24960, 110584,
                    )
                    val closeIcon = ChatIconDefaults.close()
                    Controls.IconButton(48, 56, null, onClose, "Close", composer, closeIcon, false)
                    // Ends the row sequence begun by the second g0; the column's matching p(true)
                    // is the last call of this branch, and dropping either one leaves g0 and p
                    // unbalanced.
                    composer.p(true)
                    val bodyStyle = (composer.j(typography) as l1.q6_2).l
                    l1.f6_2.b(
                        "You get a code to send to one person, any way you like. They enter it in Impo and join, however they sign in. A code works once and lasts 14 days.",
                        null, Controls.bodyColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodyStyle,
                        composer, 6, 0, 131066,
                    )
                    // Each branch starts with its own c0 key and the single p(false) after the if
                    // follows whichever ran, so the invite code is drawn only while
                    // inviteState.value holds a non-null Invite.
                    val invite = inviteState.value as Invite?
                    if (invite == null) {
                        composer.c0(950634551)
                    } else {
                        composer.c0(950634552)
                        ChatText.InviteCode(invite.code, mapState.family.id, familyName, composer, 0)
                    }
                    composer.p(false)
                    // busy is checked before the invite: busy with no invite gives "Making a
                    // code…", not busy with no invite gives "Make an invite code", not busy with
                    // an invite gives "Invite another person".
                    val buttonText = when {
                        busy -> "Making a code\u2026"
                        inviteState.value as Invite? == null -> "Make an invite code"
                        else -> "Invite another person"
                    }
                    // Kotlin's or evaluates both composer.h(viewModel) and composer.f(inviteState)
                    // every pass, where || would skip the second whenever the first returns true;
                    // a new StateAction(viewModel, inviteState, 5) is stored when either returns
                    // true or Q returns p1.l_2.a.
                    val changed = composer.h(viewModel) or composer.f(inviteState)
                    var action = composer.Q()
                    if (changed || action === empty) {
                        action = StateAction(viewModel, inviteState, 5)
                        composer.n0(action)
                    }
                    // The button is enabled only when not busy and either photoCount is above zero
                    // or the map is unlocked: photoCount 0 with locked true disables it, while
                    // photoCount 3 with locked true enables it.
                    Controls.LabeledButton(
                        384,
                        16,
                        e3.j0_2.t(modifier, "familyMap.invite.make"),
                        action as dk.a_2,
                        buttonText,
                        composer,
                        null,
                        !busy && (photoCount > 0 || !mapState.locked),
                    )
                    // A missing or null "familyInvite" entry in mapState.messages draws nothing;
                    // any string is shown through Controls.Message with true as its second
                    // argument.
                    val message = mapState.messages["familyInvite"] as String?
                    if (message == null) {
                        composer.c0(951152437)
                    } else {
                        composer.c0(951152438)
                        Controls.Message(message, true, composer, 48, 0)
                    }
                    composer.p(false)
                    composer.p(true)
                } else {
                    composer.W()
                }
            }
            else -> {
                // In kind 1, items holds the profile lines, target the expand action and label the
                // click handler given to every line row.
                val viewModel = state as ProfileViewModel
                val lines = items as List<*>
                val onExpand = target as dk.a_2
                val onLineClick = label as dk.c_2
                val composer = second as p1.p_2
                val flags = third as Int
                if (composer.T(flags and 1, (flags and 0x11) != 16)) {
                    val titleStyle = (composer.j(l1.r6_2.a) as l1.q6_2).h
                    l1.f6_2.b(
                        "About you, from your photos", null, Controls.titleColor(composer), 0L, null, null, 0L, null,
                        0L, 0, false, 0, 0, titleStyle, composer, 6, 0, 131066,
                    )
                    // learning false gives the notice, the turn-on button and any failure hint;
                    // learning true gives the status hint, the lines, the expand button and the
                    // footnote.
                    val learning = viewModel.photoSettings().learning
                    val modifier = d2.o_2.a
                    if (!learning) {
                        composer.c0(1351558960)
                        ChatText.Notice(6, 2, null, "Impo isn't learning from these photos now.", composer)
                        val turnOn = viewModel.turnOnState()
                        val loading = TurnOnLoading
                        // The text is chosen in this order: loading, then account check, then
                        // "Turn on"; enabled is false in exactly the two cases that replace "Turn
                        // on".
                        val buttonText = if (turnOn == loading) {
                            "Turning on\u2026"
                        } else if (viewModel.isCheckingAccount()) {
                            "Checking your account\u2026"
                        } else {
                            "Turn on"
                        }
                        val tagged = e3.j0_2.t(modifier, "mine.profile.on")
                        val enabled = viewModel.turnOnState() != loading && !viewModel.isCheckingAccount()
                        // In kind 1, onClose is this button's action, the same field that serves
                        // as the close icon's action in kind 0.
                        Controls.LabeledButton(
                            384,
                            16,
                            tagged,
                            onClose,
                            buttonText,
                            composer,
                            null,
                            enabled,
                        )
                        // Only a TurnOnFailed state adds a hint with its message under the button;
                        // any other state, TurnOnLoading included, adds nothing.
                        val failed = viewModel.turnOnState() as? TurnOnFailed
                        if (failed == null) {
                            composer.c0(1351940166)
                        } else {
                            composer.c0(1351940167)
                            ChatText.Hint(0, 2, null, failed.message, composer)
                        }
                        composer.p(false)
                        // The first p(false) follows the c0 of the failure check, the second the
                        // c0 that began the learning-off branch.
                        composer.p(false)
                    } else {
                        composer.c0(1351997207)
                        val count = photoCount
                        // With photoCount 0 the hint follows the summary status: "pending" or
                        // "running" gives the writing text, "failed" the retry text, and a null
                        // summary, a null status or any other value gives the default; any other
                        // count shows no hint, but the lines still follow.
                        if (count == 0) {
                            composer.c0(2121823374)
                            val status = viewModel.profileSummary()?.status?.state
                            val text = when (status) {
                                "pending", "running" -> "Writing your profile\u2026"
                                "failed" -> "Couldn't write your profile. Try again in Photo settings."
                                else -> "What your photos show about you appears here as they are read."
                            }
                            ChatText.Hint(0, 2, null, text, composer)
                            composer.p(false)
                        } else {
                            composer.c0(1352299612)
                            composer.p(false)
                        }
                        composer.c0(2121833216)
                        // The list cast is unchecked and erased, so an element that is not a
                        // ProfileLine throws ClassCastException only when the loop reaches it; an
                        // empty list draws no rows.
                        for (line in lines as List<ProfileLine>) {
                            ChatText.ProfileLineRow(line, viewModel.stateOf(line), onLineClick, composer, 0)
                        }
                        composer.p(false)
                        // The expand button needs more than five photos: count 6 shows it, count 5
                        // does not, and its label is built from ExpandLabel(busy, count).
                        if (count > 5) {
                            composer.c0(2121836067)
                            l1.x3.l(
                                onExpand,
                                e3.j0_2.t(modifier, "mine.profile.expand"),
                                false,
                                null,
                                null,
                                null,
                                x1.i_2.c(-1476994733, ExpandLabel(busy, count), composer),
                                composer,
                                805306416,
                                508,
                            )
                            composer.p(false)
                        } else {
                            composer.c0(1352559516)
                            composer.p(false)
                        }
                        ChatText.Hint(6, 2, null, "Written by AI from evidence; tap a line to see its photos.", composer)
                        composer.p(false)
                    }
                } else {
                    composer.W()
                }
            }
        }
        return pj.b0_2.a
    }

    /**
     * In kind 0, busy sets the button text and disables the button; in kind 1 it only goes to
     * ExpandLabel.
     */
    val busy: Boolean
    val items: Any?
    val kind: Int
    val label: Any?
    val onClose: dk.a_2
    /**
     * In kind 0, a count above zero lets the invite button work while the map is locked; in kind 1
     * it picks the hint and decides the expand button.
     */
    val photoCount: Int
    val state: Any?
    val target: Any?

    // Profile card.
    constructor(
        state: ProfileViewModel,
        onClose: dk.a_2,
        photoCount: Int,
        items: List<*>,
        target: dk.a_2,
        label: dk.c_2,
        busy: Boolean,
    ) {
        // kind 1 sends b to its else branch, which casts state, items, target and label to
        // ProfileViewModel, List, dk.a_2 and dk.c_2, the types this constructor takes.
        this.kind = 1
        this.state = state
        this.onClose = onClose
        this.photoCount = photoCount
        this.items = items
        this.target = target
        this.label = label
        this.busy = busy
    }

    // Family invite sheet.
    constructor(
        busy: Boolean,
        state: FamilyMapViewModel,
        items: p1.t0_2,
        photoCount: Int,
        target: FamilyMapState,
        label: String,
        onClose: dk.a_2,
    ) {
        // kind 0 makes b cast state, items, target and label to FamilyMapViewModel, p1.t0_2,
        // FamilyMapState and String, the types this constructor takes.
        this.kind = 0
        this.busy = busy
        this.state = state
        this.items = items
        this.photoCount = photoCount
        this.target = target
        this.label = label
        this.onClose = onClose
    }
}
