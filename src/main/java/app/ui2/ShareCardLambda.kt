/*
 * Supplies three pieces of composable content from one three-argument function object, chosen by
 * kind: an invite panel with share and copy buttons, a marker for each family member with a
 * location on a map, and a feed entry card with its callbacks. The six fields are untyped and each
 * branch casts them differently, so a field's name does not tell what it holds in every branch.
 * Each branch runs its body only when composer.T(...) returns true, and otherwise calls W(). Each
 * callback it passes down is rebuilt only when one of its inputs reports a change, and is
 * otherwise reused.
 */
package app.ui2

import android.content.Context
import androidx.compose.runtime.MutableState
import app.actions.ContextActionLambda
import app.blocks.InviteBlockLambda
import app.callbacks.ScopeActionLambda
import app.client.FamilyInvite
import app.client.FeedEntry
import app.client.FeedSection
import app.client.MemberLocation
import app.data.AppViewModel
import app.data.FeatureConfig
import app.data.LiveMapState
import kotlinx.coroutines.CoroutineScope

/**
 * kind 0 is the invite panel, 1 the map markers, and any other value the feed card.
 */
class ShareCardLambda(
    val inviteCode: Any?,
    val members: Any?,
    val label: Any?,
    val handler: Any?,
    val context: Any?,
    val copiedState: Any?,
    val kind: Int,
) : dk.f_2 {

    /**
     * Builds kind 0; that branch reads the inviteCode argument as the expiry text, members as the
     * share title and label as the share text.
     */
    constructor(
        inviteCode: String?,
        handler: FamilyInvite,
        members: String?,
        label: String?,
        context: Context,
        copiedState: MutableState<*>,
    ) : this(inviteCode, members, label, handler, context, copiedState, 0)

    override fun b(arg1: Any?, arg2: Any?, arg3: Any?): Any? {
        when (kind) {
            0 -> {
                val expiry = inviteCode as String?
                val invite = handler as FamilyInvite
                val shareTitle = members as String?
                val shareText = label as String?
                val appContext = this.context as Context
                val copied = copiedState as MutableState<*>
                val boxScope = arg1 as p0.y_2
                val composer = arg2 as p1.p_2
                val changed = arg3 as Int
                // The second argument is true unless the 0x11 bits of changed equal exactly 16:
                // changed 16 gives false and 17 gives true. Bit 1 is passed as the first argument.
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    val typography = l1.r6_2.a
                    val secondaryText = (composer.j(typography) as l1.q6_2).k
                    l1.f6_2.b(
                        "Send this code to the person you invite", null, UiKit.mutedTextColor(composer), 0L, null, null,
                        0L, null, 0L, 0, false, 0, 0, secondaryText, composer, 6, 0, 131066,
                    )
                    j1.w0_2.d(null, x1.i_2.c(-72169576, InviteBlockLambda(invite, 19), composer), composer, 48, 1)
                    // inlined row layout holding the share and copy buttons
                    val measurePolicy = p0.z1_2.a(p0.k_2.g(12.0f), d2.c_2.w, composer, 6)
                    val compositeKeyHash = composer.T.hashCode()
                    val localMap = composer.l()
                    val modifier = d2.a_2.c(d2.o_2.a, composer)
                    val factory = d3.g_2.b
                    // When composer.S is true the factory goes to composer.k, otherwise
                    // composer.q0() is called. The p1.q_2 calls then pass the measure policy,
                    // local map, key hash and modifier, and composer.p(true) after the two buttons
                    // ends this section, so both buttons must stay between them.
                    composer.g0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.q0()
                    }
                    p1.q_2.M(d3.g_2.f, measurePolicy, composer)
                    p1.q_2.M(d3.g_2.e, localMap, composer)
                    p1.q_2.A(composer, compositeKeyHash, d3.g_2.g)
                    p1.q_2.I(composer, d3.g_2.h)
                    p1.q_2.M(d3.g_2.d, modifier, composer)
                    // The share lambda is rebuilt and stored with n0 when the title, text, invite,
                    // expiry or context check reports a change, or when composer.Q() returns the
                    // p1.l_2.a marker; otherwise the object from Q() is reused.
                    val shareChanged = composer.f(shareTitle) or composer.f(shareText) or composer.h(invite) or
                        composer.f(expiry) or composer.h(appContext)
                    var shareAction = composer.Q()
                    val empty = p1.l_2.a
                    if (shareChanged || shareAction === empty) {
                        shareAction = InviteActionLambda(shareTitle, shareText, invite, expiry, appContext, 3)
                        composer.n0(shareAction)
                    }
                    if (!(1.0f > 0.0)) {
                        q0.a_2.a("invalid weight; must be greater than zero")
                    }
                    // Both buttons get the same p0.h1_2(1.0f, true) modifier, tagged through
                    // e3.j0_2.t with family.invite.share and family.invite.copy respectively.
                    UiKit.PrimaryButton(
                        6, 8, e3.j0_2.t(p0.h1_2(1.0f, true), "family.invite.share"), shareAction as dk.a_2,
                        "Share invite", composer, AppIcons.share(), false,
                    )
                    // The label reads Copied while copied.value is true and Copy code otherwise;
                    // the copy lambda is rebuilt from context, invite and the copied state.
                    val copyLabel = if (copied.value as Boolean) "Copied" else "Copy code"
                    val copyChanged = composer.h(appContext) or composer.h(invite) or composer.f(copied)
                    var copyAction = composer.Q()
                    if (copyChanged || copyAction === empty) {
                        copyAction = ContextActionLambda(appContext, invite, copied, 9)
                        composer.n0(copyAction)
                    }
                    if (!(1.0f > 0.0)) {
                        q0.a_2.a("invalid weight; must be greater than zero")
                    }
                    SecondaryButtons.SecondaryButton(
                        copyLabel, copyAction as dk.a_2, e3.j0_2.t(p0.h1_2(1.0f, true), "family.invite.copy"),
                        false, null, false, composer, 0, 56,
                    )
                    composer.p(true)
                    // With an expiry the note starts with "Works once, until <expiry>." before the
                    // fixed warning; without one the first array entry is null. The array goes
                    // through qj.l_2.n0 and is joined by qj.m_2.i1 with a single space.
                    val note = qj.m_2.i1(
                        qj.l_2.n0(
                            arrayOf<String?>(
                                if (expiry != null) "Works once, until $expiry." else null,
                                "This code is shown only now. If it gets lost, open Options beside the invite and choose New code.",
                            ),
                        ),
                        " ", null, null, null, 62,
                    )
                    val noteStyle = (composer.j(typography) as l1.q6_2).n
                    l1.f6_2.b(
                        note, null, UiKit.mutedTextColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        noteStyle, composer, 0, 0, 131066,
                    )
                } else {
                    // Reached when composer.T(...) is false; none of the text, buttons or
                    // callbacks above are composed.
                    composer.W()
                }
                return pj.b0_2.a
            }
            1 -> {
                val memberLocations = inviteCode as List<MemberLocation>
                val mapState = members as LiveMapState
                val projection = label as MapProjection
                val scope = handler as CoroutineScope
                val listState = this.context as r0.u_2
                val memberList = copiedState as ArrayList<*>
                val spacer = arg1 as p0.t
                val composer = arg2 as p1.p_2
                val changed = arg3 as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    // A member missing either latitude or longitude gets no marker and makes no
                    // composer calls at all.
                    for (member in memberLocations) {
                        val latitude = member.latitude
                        if (latitude != null) {
                            val longitude = member.longitude
                            if (longitude != null) {
                                // composer.a0 with member.id and composer.p(false) bracket each
                                // marker, and both sit inside the null checks, so they stay
                                // paired.
                                composer.a0(1017598139, member.id)
                                val markerModifier = MapMarkers.markerModifier(projection, latitude, longitude, 1.0f)
                                // The click lambda is rebuilt when scope, listState, memberList or
                                // member reports a change, or on the p1.l_2.a marker; it carries
                                // all four into ScopeActionLambda with kind 15.
                                val markerChanged = composer.h(scope) or composer.f(listState) or composer.h(memberList) or
                                    composer.h(member)
                                var onClick = composer.Q()
                                if (markerChanged || onClick === p1.l_2.a) {
                                    onClick = ScopeActionLambda(scope, listState, memberList, member, 15)
                                    composer.n0(onClick)
                                }
                                FamilyComposables.MemberMarker(mapState, member, markerModifier, onClick as dk.a_2, composer, 0)
                                composer.p(false)
                            }
                        }
                    }
                } else {
                    composer.W()
                }
                return pj.b0_2.a
            }
            else -> {
                val entry = inviteCode as FeedEntry
                val section = members as FeedSection
                val onEntry = label as dk.c_2
                val config = handler as FeatureConfig
                val entryFunction = this.context as jk.e_2
                val viewModel = copiedState as AppViewModel
                val itemScope = arg1 as r0.b_2
                val runtime = arg2 as p1.p_2
                val code = arg3 as Int
                if (runtime.T(code and 1, (code and 0x11) != 16)) {
                    // briefAction is true only when config.features contains that exact string.
                    val briefAction = config.features.contains("briefAction")
                    val onEntryMoved = entryFunction as dk.e_2
                    // Five callbacks are built the same way, each with its own check. The two
                    // EntryCallbackLambda ones also depend on onEntry, while the two
                    // EntryActionLambda ones and the dismiss one depend only on viewModel and
                    // entry.
                    val changedFirst = runtime.h(viewModel) or runtime.h(entry) or runtime.f(onEntry)
                    var onEntryChanged = runtime.Q()
                    val empty = p1.l_2.a
                    if (changedFirst || onEntryChanged === empty) {
                        onEntryChanged = EntryCallbackLambda(viewModel, entry, onEntry, 0)
                        runtime.n0(onEntryChanged)
                    }
                    val changedSecond = runtime.h(viewModel) or runtime.h(entry)
                    var onEntryPrimary = runtime.Q()
                    if (changedSecond || onEntryPrimary === empty) {
                        // EntryActionLambda kinds 0 and 1 become the primary and secondary
                        // actions; EntryCallbackLambda kinds 0 and 1 become the changed and result
                        // callbacks.
                        onEntryPrimary = EntryActionLambda(viewModel, entry, 0)
                        runtime.n0(onEntryPrimary)
                    }
                    val changedThird = runtime.h(viewModel) or runtime.h(entry)
                    var onEntrySecondary = runtime.Q()
                    if (changedThird || onEntrySecondary === empty) {
                        onEntrySecondary = EntryActionLambda(viewModel, entry, 1)
                        runtime.n0(onEntrySecondary)
                    }
                    val changedFourth = runtime.h(viewModel) or runtime.h(entry) or runtime.f(onEntry)
                    var onEntryResult = runtime.Q()
                    if (changedFourth || onEntryResult === empty) {
                        onEntryResult = EntryCallbackLambda(viewModel, entry, onEntry, 1)
                        runtime.n0(onEntryResult)
                    }
                    val changedFifth = runtime.h(viewModel) or runtime.h(entry)
                    var onEntryDismiss = runtime.Q()
                    if (changedFifth || onEntryDismiss === empty) {
                        onEntryDismiss = ViewModelEntryLambda(15, viewModel, entry)
                        runtime.n0(onEntryDismiss)
                    }
                    // entryFunction is passed as onEntryMoved after a cast to dk.e_2. onEntry is
                    // passed both directly and inside the two callback lambdas.
                    FamilyComposables.FeedEntryCard(
                        entry,
                        section,
                        onEntry,
                        briefAction,
                        onEntryMoved,
                        onEntryChanged as dk.c_2,
                        onEntryPrimary as dk.e_2,
                        onEntrySecondary as dk.e_2,
                        onEntryResult as dk.c_2,
                        onEntryDismiss as dk.c_2,
                        runtime,
                        0,
                    )
                } else {
                    runtime.W()
                }
                return pj.b0_2.a
            }
        }
    }
}
