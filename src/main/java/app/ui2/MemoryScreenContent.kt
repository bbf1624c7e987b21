package app.ui2

import app.core.AppState
import app.model2.TextFormats
import kotlin.jvm.functions.Function1
import androidx.compose.foundation.lazy.LazyItemScope

class MemoryScreenContent(
    val state: AppState,
    val kind: Int,
) : dk.f_2<Any?, Any?, Any?, Any?> {
    override fun b(receiver: Any?, composer: Any?, changed: Any?): Any {
        // The branch order is irrelevant because every kind constant is distinct. Values other
        // than 0 to 8 reach else, which treats receiver as a LazyItemScope.
        when (this.kind) {
            2 -> {
                receiver as p0.y_2
                composer as androidx.compose.runtime.Composer
                changed as Int
                // Bit arithmetic on changed: 16 and 17 equals 16, so the second argument is false;
                // 17 and 17 equals 17, so it is true. When T returns false, composer.W runs and
                // nothing is emitted.
                if (composer.T(changed and 1, changed and 17 != 16)) {
                    val composerCapture: androidx.compose.runtime.Composer = composer

                    l1.i1_2.b(ChatIconKt.personIcon.value as q2.f_2, null, p0.g2_2.m(androidx.compose.ui.Modifier.Companion, 20f),
                        (composer.j(AppSettings.LocalColors) as AppColors).iconTint, composer, 432, 0)
                    val name: String = this.state.profile.name
                    val hero: String = "What I know about " + if (lk.m_2.D0(name)) "you" else name
                    l1.f6_2.b(hero,
                        null, 0L, 0L, null, null, 0L, null, 0L,
                        0, false, 0, 0, (composer.j(l1.r6_2.a) as l1.q6_2).e,
                        composer, 0, 0, 131070)
                    // Each branch passes its own integer key to c0. Both branches then reach the
                    // same composerCapture.p(false), so the calls stay paired whichever branch
                    // runs.
                    if (lk.m_2.D0(name)) composerCapture.c0(-223260888) else {
                        composerCapture.c0(-1946867869)
                        l1.f6_2.b("\u2022  Name: " + name, null, AppSettings.getSecondaryTextColor(composerCapture), 0L, null, null, 0L, null,
                            0L, 0, false, 0, 0, (composer.j(l1.r6_2.a) as l1.q6_2).k,
                            composer, 0, 0, 131066)
                    }
                    composerCapture.p(false)
                    // A total of zero selects the empty-state line. Any other total shows the
                    // explanatory text.
                    if (this.state.memoryCounts.total == 0) {
                        composerCapture.c0(-1946862894)
                        l1.f6_2.b("\u2022  Nothing yet. Chat with lumo and it will start to learn.", null,
                            AppSettings.getSecondaryTextColor(composerCapture), 0L, null, null,
                            0L, null, 0L, 0, false, 0, 0, (composer.j(l1.r6_2.a) as l1.q6_2).k,
                            composer, 0, 0, 131066)
                    } else {
                        composerCapture.c0(-1946857420)
                        l1.f6_2.b("The details that help your agent understand you, gathered from your conversations and the Rewinds you choose to share.", null, AppSettings.getSecondaryTextColor(composerCapture), 0L, null, null,
                            0L, null, 0L, 0, false, 0, 0, (composer.j(l1.r6_2.a) as l1.q6_2).k,
                            composer, 6, 0, 131066)
                    }
                    composerCapture.p(false)
                    l1.f6_2.b("View more", null, AppSettings.getMutedColor(composerCapture), 0L, null, null, 0L, null,
                        0L, 0, false, 0, 0, (composer.j(l1.r6_2.a) as l1.q6_2).j,
                        composer, 6, 0, 131066)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                receiver as p0.y_2
                composer as androidx.compose.runtime.Composer
                changed as Int
                if (composer.T(changed and 1, changed and 17 != 16)) {
                    val alignCentre: d2.i_2 = d2.c_2.x
                    val componentState = p0.z1_2.a(p0.k_2.a, alignCentre, composer, 48)
                    val switchStateKey: Int = composer.T.hashCode()
                    val scope = composer.l()
                    val fillSize = androidx.compose.ui.Modifier.Companion
                    val rowModifier = d2.a_2.c(fillSize, composer)
                    val composerCapture: androidx.compose.runtime.Composer = composer

                    val delegateThemeTokens = d3.g_2.b
                    composerCapture.g0()
                    if (composer.S) composer.k(delegateThemeTokens) else composer.q0()

                    p1.q_2.M(d3.g_2.f, componentState, composer)
                    p1.q_2.M(d3.g_2.e, scope, composer)
                    p1.q_2.A(composer, switchStateKey, d3.g_2.g)
                    p1.q_2.I(composer, d3.g_2.h)
                    p1.q_2.M(d3.g_2.d, rowModifier, composer)
                    val highlightColor = AppSettings.getHighlightTint(composer)
                    val clipped = h2.g_2.b(p0.g2_2.m(fillSize, 30f), x0.e_2.b(9f))
                    val scope2 = j0.p_2.f(clipped, highlightColor, k2.z.b)

                    val contentLayoutPolicy = p0.q_2.d(d2.c_2.g, false)
                    val switchStateKey2: Int = composer.T.hashCode()
                    val scope3 = composer.l()
                    val rowModifier2 = d2.a_2.c(scope2, composer)

                    // A second g0 opens inside the one above. The icon that follows is emitted in
                    // this inner level.
                    composer.g0()

                    if (composer.S) composer.k(delegateThemeTokens) else composer.q0()

                    p1.q_2.M(d3.g_2.f, contentLayoutPolicy, composer)
                    p1.q_2.M(d3.g_2.e, scope3, composer)
                    hg.d_2.w(switchStateKey2, composer, d3.g_2.g, composer, d3.g_2.h)

                    p1.q_2.M(d3.g_2.d, rowModifier2, composer)

                    l1.i1_2.b(ChatIconKt.healthIcon.value as q2.f_2, null, p0.g2_2.m(fillSize, 14f),
                        (composer.j(AppSettings.LocalColors) as AppColors).iconTint, composer, 432, 0)
                    // This p(true) matches the inner g0. The weight spacer and count text are
                    // emitted at the outer level.
                    composerCapture.p(true)
                    if (!(1.0f > 0.0)) q0.a_2.a("invalid weight; must be greater than zero")
                    val weight = p0.h1_2(1.0f, true)
                    p0.f_2.g(weight, composer)

                    // A missing "health" entry counts as 0, so formatItemCount always receives an
                    // Int.
                    l1.f6_2.b(MemoryFormat.formatItemCount(this.state.memoryCounts.byCategory.get("health") as Int? ?: 0), null,
                        AppSettings.getSecondaryTextColor(composerCapture), 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, (composer.j(l1.r6_2.a) as l1.q6_2).n,
                        composer, 0, 0, 131066)
                    // This p(true) matches the outer g0, which was opened before the row modifiers
                    // were set.
                    composerCapture.p(true)
                    val theme2 = composer.j(l1.r6_2.a) as l1.q6_2
                    l1.f6_2.b("Health", null, 0L, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, theme2.e,
                        composer, 6, 0, 131070)
                    val count = this.state.memoryCounts.byCategory.get("health") as Int?
                    if ((count ?: 0) != 0) {
                        composerCapture.c0(1726475440)
                    } else {
                        composerCapture.c0(2133898584)
                        l1.f6_2.b("Allergies, diet, exercise and sleep you mention will be kept here.", null, AppSettings.getSecondaryTextColor(composerCapture), 0L, null, null, 0L, null,
                            0L, 0, false, 0, 0, (composer.j(l1.r6_2.a) as l1.q6_2).k,
                            composer, 6, 0, 131066)
                    }
                    composerCapture.p(false)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> {
                receiver as LazyItemScope
                composer as androidx.compose.runtime.Composer
                changed as Int
                if (composer.T(changed and 1, changed and 17 != 16)) {
                    val category: String? = this.state.memoryCategory
                    // A null memoryCategory gives the "All Memories" title. Otherwise the title
                    // comes from GadgetScreens.sectionTitle.
                    val title: String = category?.let { GadgetScreens.sectionTitle(it) } ?: "All Memories"

                    AppSettings.DetailHeader(title, null, null, null, composer, 0, 14)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            5 -> {
                receiver as LazyItemScope
                composer as androidx.compose.runtime.Composer
                changed as Int
                if (composer.T(changed and 1, changed and 17 != 16)) {
                    // The first flag is true once a timeline exists. The second is true while busy
                    // contains "echo".
                    MemoryComponents.TimelineStatus(this.state.timeline != null, this.state.busy.contains("echo"), composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            6 -> {
                receiver as p0.c2_2
                composer as androidx.compose.runtime.Composer
                changed as Int
                if (composer.T(changed and 1, changed and 17 != 16)) {
                    // The label switches to "Loading Rewinds…" only while busy contains
                    // "echoSessionsMore".
                    l1.f6_2.b(if (this.state.busy.contains("echoSessionsMore")) "Loading Rewinds\u2026" else "Earlier Rewinds", null, AppSettings.getSubtextColor(composer), 0L, null, null, 0L, null, 0L, 0, false,
                        0, 0, (composer.j(l1.r6_2.a) as l1.q6_2).m,
                        composer, 0, 0, 131066)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            7 -> {
                receiver as LazyItemScope
                composer as androidx.compose.runtime.Composer
                changed as Int
                if (composer.T(changed and 1, changed and 17 != 16)) {
                    val modifier = p0.f_2.H(androidx.compose.ui.Modifier.Companion, 0.0f, 0.0f, 0.0f, 12f, 7)
                    val rememberedValue: Any? = composer.Q()
                    // The value from composer.Q is reused unless it equals p1.l_2.a. In that case
                    // a new SemanticsMappingLambda(15) is created and handed to n0, so later
                    // passes read back that same instance.
                    val rememberedCallback: Function1<Any?, Any?> = if (rememberedValue == p1.l_2.a) {
                        val created = SemanticsMappingLambda(15)
                        composer.n0(created)
                        created
                    } else
                        rememberedValue as Function1<Any?, Any?>

                    MemoryComponents.MemoryEntries(this.state, modifier, rememberedCallback, composer, 432)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            8 -> {
                receiver as LazyItemScope
                composer as androidx.compose.runtime.Composer
                changed as Int
                if (composer.T(changed and 1, changed and 17 != 16)) {
                    val colors = composer.j(AppSettings.LocalColors) as AppColors
                    l1.f6_2.b(TextFormats.reconnectingMessage(this.state.connectorsExpired), e3.j0_2.t(p0.f_2.E(j0.p_2.f(p0.f_2.H(p0.g2_2.e(androidx.compose.ui.Modifier.Companion, 1.0f), 0.0f, 0.0f,
                                0.0f, 10f, 7), colors.destructive, x0.e_2.b(12f)), 14f, 10f), "connections.reconnect.notice"),
                        colors.onDestructive, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        (composer.j(l1.r6_2.a) as l1.q6_2).i,
                        composer, 0, 0, 131064)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            0 -> {
                receiver as LazyItemScope
                composer as androidx.compose.runtime.Composer
                changed as Int
                if (composer.T(changed and 1, changed and 17 != 16)) {
                    l1.f6_2.b("lumo updates these each night from your conversations and Rewind.", p0.g2_2.e(androidx.compose.ui.Modifier.Companion, 1.0f), AppSettings.getSecondaryTextColor(composer), 0L, null, null,
                        0L, z3.k_2(3), 0L, 0, false, 0, 0, (composer.j(l1.r6_2.a) as l1.q6_2).n,
                        composer, 48, 0, 130040)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                receiver as LazyItemScope
                composer as androidx.compose.runtime.Composer
                changed as Int
                if (composer.T(changed and 1, changed and 17 != 16)) {
                    // textValues may hold no "userModel" entry. In that case SectionHeader
                    // receives null.
                    AppSettings.SectionHeader(this.state.textValues.get("userModel") as String?, null, composer, 0, 2)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                receiver as LazyItemScope
                composer as androidx.compose.runtime.Composer
                changed as Int
                if (composer.T(changed and 1, changed and 17 != 16)) {
                    val modifier = p0.f_2.H(androidx.compose.ui.Modifier.Companion, 0.0f, 0.0f, 0.0f, 8f, 7)
                    val rememberedValue: Any? = composer.Q()
                    // Same reuse pattern as kind 7, but with SemanticsMappingLambda(28) and a
                    // bottom padding of 8 instead of 12.
                    val rememberedCallback: Function1<Any?, Any?> = if (rememberedValue == p1.l_2.a) {
                        val created = SemanticsMappingLambda(28)
                        composer.n0(created)
                        created
                    } else
                        rememberedValue as Function1<Any?, Any?>

                    MemoryComponents.MemoryEntries(this.state, modifier, rememberedCallback, composer, 432)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
