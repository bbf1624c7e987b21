/*
 * Supplies three composable bodies for settings from one Function3, selected by variant. Variant 0
 * emits the other-devices, privacy, terms and open-source notices rows followed by a version
 * footnote. Variant 1 builds a node through g0 and p(true) holding the Android permissions row and
 * an explanatory text. Any other variant wraps a variant-0 instance in a FormSection. Each branch
 * casts its three arguments, runs only composer.W() when composer.T returns false, and reads each
 * row action back through composer.Q(), replacing it with composer.n0 only when its argument check
 * is true or Q returns the p1.l_2.a marker.
 */
package app.ui2

import android.content.Context
import app.actions.ContextAction

/**
 * context feeds the ContextAction and SystemActionRunner actions, state feeds ValueSetter and
 * SystemActionRunner, and variant picks the branch of invoke.
 */
class SettingsContent(
    val context: Context,
    val state: p1.t0_2<Map<String, String>>,
    val variant: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(
        scope: Any?,
        composer: Any?,
        changed: Any?,
    ): Any {
        when (variant) {
            0 -> {
                scope as p0.y_2
                composer as p1.p_2
                changed as Int
                // The second argument is true unless changed masked with 0x11 equals 16: changed
                // 16 gives false, while 17 or 0 gives true.
                if (composer.T(changed and 1, changed and 0x11 != 16)) {
                    val devicesIcon = ChatIconDefaults.devicesIcon.value
                    val contextChanged = composer.h(context)
                    var devicesAction = composer.Q()
                    // The same marker object is compared against in the three context rows and in
                    // the notices row.
                    val empty = p1.l_2.a
                    // A ContextAction with code 13 is built only when composer.h(context) is true
                    // or Q returned the marker; otherwise the object from Q is reused, and the
                    // cast to () -> Unit below relies on it being a function.
                    if (contextChanged || devicesAction === empty) {
                        devicesAction = ContextAction(context, 13)
                        composer.n0(devicesAction)
                    }
                    SettingsComponents.SettingsRow(
                        "Impo on your other devices",
                        "iOS, Android, Web and Mac",
                        devicesIcon,
                        null,
                        true,
                        devicesAction as () -> Unit,
                        composer,
                        24630,
                        8,
                    )
                    val privacyIcon = ChatIconDefaults.privacyIcon()
                    val privacyContextChanged = composer.h(context)
                    var privacyAction = composer.Q()
                    // Repeats its own composer.h and Q calls, with code 14, rather than reusing
                    // contextChanged from the row above.
                    if (privacyContextChanged || privacyAction === empty) {
                        privacyAction = ContextAction(context, 14)
                        composer.n0(privacyAction)
                    }
                    SettingsComponents.SettingsRow(
                        "Privacy Policy",
                        null,
                        privacyIcon,
                        null,
                        true,
                        privacyAction as () -> Unit,
                        composer,
                        24630,
                        8,
                    )
                    val termsIcon = ChatIconDefaults.documentIcon()
                    val termsContextChanged = composer.h(context)
                    var termsAction = composer.Q()
                    // Same pattern as the privacy row, with code 15 for terms.
                    if (termsContextChanged || termsAction === empty) {
                        termsAction = ContextAction(context, 15)
                        composer.n0(termsAction)
                    }
                    SettingsComponents.SettingsRow(
                        "Terms of Service",
                        null,
                        termsIcon,
                        null,
                        true,
                        termsAction as () -> Unit,
                        composer,
                        24630,
                        8,
                    )
                    val noticesIcon = ChatIconDefaults.documentIcon()
                    // Unlike the rows above, the notices action depends on state, checked with
                    // composer.f instead of composer.h, and is a ValueSetter with code 13 over
                    // that state.
                    val stateChanged = composer.f(state)
                    var noticesAction = composer.Q()
                    if (stateChanged || noticesAction === empty) {
                        noticesAction =
                            ValueSetter(
                                13,
                                state,
                            )
                        composer.n0(noticesAction)
                    }
                    // This row passes false where the three rows above pass true, and 54 and 24 as
                    // its trailing ints.
                    SettingsComponents.SettingsRow(
                        "Open-source notices",
                        null,
                        noticesIcon,
                        null,
                        false,
                        noticesAction as () -> Unit,
                        composer,
                        54,
                        24,
                    )
                    // The version text is a literal here and is not read from the package at
                    // runtime.
                    SettingsComponents.Footnote(
                        0,
                        2,
                        null,
                        "Impo 0.1.212 (213)",
                        composer,
                    )
                } else {
                    // Only composer.W() runs on this path, so no rows are emitted.
                    composer.W()
                }
            }

            1 -> {
                scope as r0.b_2
                composer as p1.p_2
                changed as Int
                if (composer.T(changed and 1, changed and 0x11 != 16)) {
                    // The measure policy is built from p0.k_2.g(4) and d2.c_2.B and handed to the
                    // node below together with the composer's local map, key hash and modifier.
                    val measurePolicy = p0.w_2.a(p0.k_2.g(4), d2.c_2.B, composer, 6)
                    val compositeKeyHash = composer.T.hashCode()
                    val localMap = composer.l()
                    val modifier =
                        d2.a_2.c(
                            d2.o_2.a,
                            composer,
                        )
                    val factory = d3.g_2.b
                    // composer.S decides between k(factory), which receives the node factory, and
                    // q0(); g0 here and p(true) after the children bracket this node.
                    composer.g0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.q0()
                    }
                    p1.q_2.M(
                        d3.g_2.f,
                        measurePolicy,
                        composer,
                    )
                    p1.q_2.M(
                        d3.g_2.e,
                        localMap,
                        composer,
                    )
                    p1.q_2.A(
                        composer,
                        compositeKeyHash,
                        d3.g_2.g,
                    )
                    p1.q_2.I(
                        composer,
                        d3.g_2.h,
                    )
                    p1.q_2.M(
                        d3.g_2.d,
                        modifier,
                        composer,
                    )
                    val permissionsIcon = ChatIconDefaults.privacyIcon()
                    val contextChanged = composer.h(context)
                    var permissionsAction = composer.Q()
                    // A SystemActionRunner with code 4 over context and state is rebuilt only when
                    // composer.h(context) is true or the marker comes back.
                    if (contextChanged || permissionsAction === p1.l_2.a) {
                        permissionsAction =
                            SystemActionRunner(
                                context,
                                state,
                                4,
                            )
                        composer.n0(permissionsAction)
                    }
                    // Unlike the variant 0 rows, this row passes the tag settings.permissions in
                    // the fourth position, with 27702 and 0 as its trailing ints.
                    SettingsComponents.SettingsRow(
                        "Android permissions",
                        "Microphone, location, notifications, calendar and contacts",
                        permissionsIcon,
                        "settings.permissions",
                        true,
                        permissionsAction as () -> Unit,
                        composer,
                        27702,
                        0,
                    )
                    // Only the text, the secondary text color and the style read through
                    // composer.j(l1.r6_2.a) carry values; the other arguments are zero, null or
                    // false, followed by the trailing ints 6, 0 and 131066.
                    l1.f6_2.b(
                        "Calendar, Health Connect and Contacts are chosen in Connections.",
                        null,
                        AgentUiKt.getSecondaryTextColor(composer),
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        (composer.j(l1.r6_2.a) as l1.q6_2).n,
                        composer,
                        6,
                        0,
                        131066,
                    )
                    // Pairs with the g0 call above and must follow both children.
                    composer.p(true)
                } else {
                    composer.W()
                }
            }

            else -> {
                scope as r0.b_2
                composer as p1.p_2
                changed as Int
                if (composer.T(changed and 1, changed and 0x11 != 16)) {
                    // Builds a fresh variant-0 SettingsContent over the same context and state and
                    // passes it through x1.i_2.c with the constant -321065489, so those rows
                    // become the FormSection content.
                    val content = x1.i_2.c(-321065489, SettingsContent(context, state, 0), composer)
                    SettingsComponents.FormSection(null, null, null, content, composer, 3072, 7)
                } else {
                    composer.W()
                }
            }
        }
        return Unit
    }
}
