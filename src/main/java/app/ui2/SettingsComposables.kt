/*
 * Holds the bodies of several settings-screen UI fragments in one three-argument function object,
 * chosen by caseIndex, and all of them work on a single state holder whose content type depends on
 * the case. Most cases take a p1.p_2 composer and an Int as the second and third arguments and
 * emit button labels, sign-in rows, a Rewind card, a copy button, action rows or an empty-apps
 * message. Case 5 instead writes a PhotoSheet into the state. Any index without its own case
 * forwards its three arguments to a function stored in the state, and every case returns Unit.
 */
package app.ui2

import app.photos.InsightFormatter
import app.intelligence.LifeGroup
import app.core.SocialProvider
import app.model2.PersonalBrowserState
import app.rewind.EchoRecordingState
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * caseIndex must match what state holds: String? for 0, Boolean for 1, 6, 7 and 11,
 * SocialProvider? for 2 and 3, EchoRecordingState for 4, PersonalBrowserState for 8, String for 15
 * and a three-argument function for the default case. A mismatch throws ClassCastException when
 * that case casts.
 */
class SettingsComposables(
    val caseIndex: Int,
    val state: p1.t0_2<Any?>,
) : (Any?, Any?, Any?) -> Any {

    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?): Any {
        when (caseIndex) {
            0 -> {
                val composer = arg2 as p1.p_2
                val changed = arg3 as Int
                // Content is emitted only when composer.T returns true; it gets bit 0 of changed
                // and whether changed masked with 0x11 differs from 16, so for changed = 16 that
                // second argument is false and for 17 it is true. Otherwise only composer.W()
                // runs, and every composer case below repeats this test.
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    // Only the exact string "oauth" gives the sign-in label; null or any other
                    // value gives "Test and save".
                    l1.f6_2.b(
                        if (state.value as String? == "oauth") "Sign in and save" else "Test and save",
                        null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142,
                    )
                } else {
                    composer.W()
                }
            }

            1 -> {
                val composer = arg2 as p1.p_2
                val changed = arg3 as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    // state must hold a non-null Boolean here; true shows the in-progress label.
                    l1.f6_2.b(
                        if (state.value as Boolean) "Checking…" else "Check deletion status",
                        null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142,
                    )
                } else {
                    composer.W()
                }
            }

            2 -> {
                val composer = arg2 as p1.p_2
                val changed = arg3 as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    // Compared by identity with SocialProvider.Apple, so a null state shows
                    // "Continue with Apple".
                    l1.f6_2.b(
                        if (state.value as SocialProvider? === SocialProvider.Apple) "Opening Apple…" else "Continue with Apple",
                        null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        o3.p0_2.a(
                            (composer.j(l1.r6_2.a) as l1.q6_2).m, 0L, nm.b_2.v(16), null, null, 0L, null, 0L,
                            null, null, 16777213,
                        ),
                        composer, 0, 0, 131070,
                    )
                } else {
                    composer.W()
                }
            }

            3 -> {
                val composer = arg2 as p1.p_2
                val changed = arg3 as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    val size = nm.b_2.v(22)
                    val weight = s3.k_2.h
                    // Multicoloured "G" mark drawn with a gradient brush
                    val colors = listOf(
                        k2.t(k2.z.d(4282549748L)),
                        k2.t(k2.z.d(4281641043L)),
                        k2.t(k2.z.d(4294687749L)),
                        k2.t(k2.z.d(4293542709L)),
                        k2.t(k2.z.d(4282549748L)),
                    )
                    // The colour list starts and ends with the same value, so the brush ends on
                    // the colour it starts with.
                    val gradient = k2.q0_2(9205357640488583168L, colors)
                    val unspecifiedSize = a4.o_2.c
                    val unspecifiedColor = k2.t.g
                    val brushStyle = z3.b_2(gradient, Float.NaN)
                    val spanStyle = o3.g0_2(
                        brushStyle, unspecifiedSize, null, null, null, null, null, unspecifiedSize, null, null, null,
                        unspecifiedColor, null, null, null, null,
                    )
                    val paragraphStyle = o3.t(0, 0, unspecifiedSize, null, null, null, 0, 0, null)
                    l1.f6_2.b(
                        "G", null, 0L, size, weight, null, 0L, null, 0L, 0, false, 0, 0,
                        o3.p0_2(spanStyle, paragraphStyle, null),
                        composer, 1597446, 12582912, 130990,
                    )
                    p0.f_2.g(p0.g2_2.q(d2.o_2.a, 10f), composer)
                    // Same identity test as case 2, made against SocialProvider.Google.
                    l1.f6_2.b(
                        if (state.value as SocialProvider? === SocialProvider.Google) "Opening Google…" else "Continue with Google",
                        null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        o3.p0_2.a(
                            (composer.j(l1.r6_2.a) as l1.q6_2).m, 0L, nm.b_2.v(16), null, null, 0L, null, 0L,
                            null, null, 16777213,
                        ),
                        composer, 0, 0, 131070,
                    )
                } else {
                    composer.W()
                }
            }

            4 -> {
                val composer = arg2 as p1.p_2
                val changed = arg3 as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    ChatTypography.sectionTitle(
                        if ((state.value as EchoRecordingState).isPaused()) "Rewind paused" else "Rewind",
                        false, composer, 0, 2,
                    )
                    val stopsAt = (state.value as EchoRecordingState).stopsAt
                    // Both branches pass their own constant key to composer.c0 and close with
                    // composer.p(false), so each path makes the same pair of calls whether or not
                    // a stop time is shown.
                    if (stopsAt == null) {
                        composer.c0(-742024308)
                        composer.p(false)
                    } else {
                        composer.c0(-742024307)
                        // The formatter is given the system default zone, so the hour, minute and
                        // zone fields of the stop time are rendered in the device's zone.
                        l1.f6_2.b(
                            "Stops ${
                                DateTimeFormatter.ofPattern("EEE, MMM d · HH:mm z")
                                    .withZone(ZoneId.systemDefault())
                                    .format(stopsAt)
                            }",
                            null, AgentUiKt.secondaryTextColor(composer), 0L, null, null, 0L, null, 0L, 0, false,
                            0, 0, (composer.j(l1.r6_2.a) as l1.q6_2).l, composer, 0, 0, 131066,
                        )
                        composer.p(false)
                    }
                    // The footer comes after the c0/p pair in both branches, so it follows the
                    // stop-time line when there is one.
                    ScreenParts.cardFooter(0, composer)
                } else {
                    composer.W()
                }
            }

            5 -> {
                // Case 5 is not a composer case: its arguments are a LifeGroup, an index used only
                // by InsightFormatter.details, and a description, and the result is stored in
                // state rather than drawn.
                val group = arg1 as LifeGroup
                val index = arg2 as Int
                val description = arg3 as String
                val title = group.title
                val details = fk.b_2.Z(InsightFormatter.details(group, index))
                val items = group.items
                val total = group.totalCount
                // For example, 3 items with totalCount 10 give "The newest 3 of 10."; when
                // totalCount is not above the item count the warning is null.
                val warning =
                    if (total > items.size) "The newest ${items.size} of $total." else null
                state.value = PhotoSheet(title, warning, description, details, items)
            }

            6 -> {
                val composer = arg2 as p1.p_2
                val changed = arg3 as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    // Shows "Saving…" while state is true and "Allow" otherwise; case 7 reads its
                    // state the same way.
                    l1.f6_2.b(
                        if (state.value as Boolean) "Saving…" else "Allow",
                        null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142,
                    )
                } else {
                    composer.W()
                }
            }

            7 -> {
                val composer = arg2 as p1.p_2
                val changed = arg3 as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    l1.f6_2.b(
                        if (state.value as Boolean) "Checking…" else "Check again",
                        null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142,
                    )
                } else {
                    composer.W()
                }
            }

            8 -> {
                val composer = arg2 as p1.p_2
                val changed = arg3 as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    val account = (state.value as PersonalBrowserState).session
                    val status: String? = account?.status
                    // A null session, a null status and any unlisted status all show
                    // "Connecting…"; "ready" shows the browser name, or "Your browser" when that
                    // name is blank, such as only spaces.
                    val label: String = if (status != null) {
                        when (status) {
                            "failed" -> "Could not connect"
                            "idle" -> "Session ended"
                            "ready" -> {
                                val name = (state.value as PersonalBrowserState).browserName
                                if (name.isBlank()) "Your browser" else name
                            }

                            "closing" -> "Saving your browser…"
                            else -> "Connecting…"
                        }
                    } else {
                        "Connecting…"
                    }
                    val size = nm.b_2.v(13)
                    l1.f6_2.b(
                        label, null, AgentUiKt.secondaryTextColor(composer), size, null, null, 0L, null, 0L, 2,
                        false, 1, 0, null, composer, 24576, 24960, 241642,
                    )
                } else {
                    composer.W()
                }
            }

            9 -> {
                val composer = arg2 as p1.p_2
                val changed = arg3 as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    val icon = ChatIconDefaults.addIcon()
                    val target = state
                    // The action from composer.Q() is reused unless composer.f reports that state
                    // changed or Q returned p1.l_2.a. In that case a new StateAction(22, state) is
                    // made and handed to composer.n0, so later runs get that instance back.
                    val stateChanged = composer.f(target)
                    var action = composer.Q()
                    if (stateChanged || action == p1.l_2.a) {
                        action = StateAction(22, target)
                        composer.n0(action)
                    }
                    ChatTypography.headerButton(
                        48, 56, null, action as () -> Unit, "Set up a gadget", composer, icon, false,
                    )
                } else {
                    composer.W()
                }
            }

            10 -> {
                val composer = arg2 as p1.p_2
                val changed = arg3 as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    val target = state
                    val stateChanged = composer.f(target)
                    var action = composer.Q()
                    if (stateChanged || action == p1.l_2.a) {
                        // Same reuse rule as case 9, with code 24.
                        action = StateAction(24, target)
                        composer.n0(action)
                    }
                    ScreenParts.listActionItem(action as () -> Unit, composer, 0)
                } else {
                    composer.W()
                }
            }

            11 -> {
                val composer = arg2 as p1.p_2
                val changed = arg3 as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    // One Boolean picks both the icon and the label, so true gives the check icon
                    // with "Copied" and false gives the copy icon with "Copy".
                    val icon = if (state.value as Boolean) {
                        ChatIconDefaults.checkIcon()
                    } else {
                        ChatIconDefaults.copyIcon.value as q2.f_2
                    }
                    val modifier = d2.o_2.a
                    l1.i1_2.b(icon, null, p0.g2_2.m(modifier, 18f), 0L, composer, 432, 8)
                    p0.f_2.g(p0.g2_2.q(modifier, 6f), composer)
                    l1.f6_2.b(
                        if (state.value as Boolean) "Copied" else "Copy",
                        null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142,
                    )
                } else {
                    composer.W()
                }
            }

            12 -> {
                val composer = arg2 as p1.p_2
                val changed = arg3 as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    var action = composer.Q()
                    // Unlike cases 9 and 10, only the p1.l_2.a check decides here, so the
                    // StateCallback built on the first run, holding that run's state, is kept on
                    // later runs.
                    if (action == p1.l_2.a) {
                        action = StateCallback(16, state)
                        composer.n0(action)
                    }
                    FormComponents.actionRow(
                        "Sign out", action as () -> Unit, e3.j0_2.t(d2.o_2.a, "settings.signOut"), false,
                        (composer.j(ChatTypography.localColors) as ThemeColors).danger, false, 3, composer, 438, 40,
                    )
                } else {
                    composer.W()
                }
            }

            13 -> {
                val composer = arg2 as p1.p_2
                val changed = arg3 as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    // Renders case 12's sign-out row inside a form section by wrapping a new
                    // SettingsComposables(12, state) with key -84378210 through x1.i_2.c; both use
                    // the same state holder.
                    FormComponents.formSection(
                        null, null, null, x1.i_2.c(-84378210, SettingsComposables(12, state), composer),
                        composer, 3072, 7,
                    )
                } else {
                    composer.W()
                }
            }

            14 -> {
                val composer = arg2 as p1.p_2
                val changed = arg3 as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    var action = composer.Q()
                    if (action == p1.l_2.a) {
                        // Built once under the same rule as case 12, with code 10.
                        action = StateCallback(10, state)
                        composer.n0(action)
                    }
                    FormComponents.dangerButton(
                        "Delete account", action as () -> Unit,
                        e3.j0_2.t(p0.f_2.H(d2.o_2.a, 0f, 8f, 0f, 0f, 13), "settings.deleteAccount"), false,
                        (composer.j(ChatTypography.localColors) as ThemeColors).danger, false, composer, 197046, 8,
                    )
                } else {
                    composer.W()
                }
            }

            // Empty state of the app list, with or without a search query
            15 -> {
                val composer = arg2 as p1.p_2
                val changed = arg3 as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    // isBlank treats a query of only spaces as empty and gives the "No apps
                    // available yet" text; any other query is echoed inside the curly quotes.
                    val query = state.value as String
                    ChatTypography.emptyState(
                        0,
                        null,
                        if (query.isBlank()) "No apps available yet" else """No apps match “$query”.""",
                        if (query.isBlank()) "The service directory is empty. Refresh to check again." else "Try another app name.",
                        composer,
                        ChatIconDefaults.appsIcon.value as q2.f_2,
                    )
                } else {
                    composer.W()
                }
            }

            // Forwards to the function held in the state
            else -> {
                // Reached by every caseIndex from 16 up and by negative ones; the stored
                // function's result is dropped and invoke still returns Unit.
                val start = arg1 as Float
                val value = arg2 as j2.a_2
                val end = arg3 as Float
                (state.value as (Float, j2.a_2, Float) -> Any?).invoke(start, value, end)
            }
        }
        return Unit
    }
}
