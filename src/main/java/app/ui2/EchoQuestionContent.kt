/*
 * Draws one of three Compose bodies from a single Function3 object: a message list (kind 0), a
 * profile card (kind 1) or a speaker question (kind 2). Each secondary constructor packs its
 * arguments into the untyped data, owner and extra slots in its own order, and invoke casts them
 * back by kind. Every body passes bits of changed to composer.T and otherwise calls
 * skipToGroupEnd. Click handlers are read with composer.Q(), compared with the shared empty value,
 * and rebuilt from the objects they capture when a change flag or that comparison asks for it.
 */
package app.ui2

import app.core.AppState
import app.core.MainViewModel
import app.core.ModelCatalogState
import app.model2.EchoSession
import app.model2.EchoSpeakerQuestion
import kotlin.reflect.KFunction0

// One class backs three composable bodies; kind picks the body to run.
class EchoQuestionContent private constructor(
    private val data: Any?,
    private val owner: Any?,
    private val extra: Any?,
    private val isSending: Boolean,
    private val kind: Int,
) : Function3<Any?, androidx.compose.runtime.Composer, Int, Unit> {

    // SpeakerQuestion overload
    constructor(
        q: EchoSpeakerQuestion,
        vm: MainViewModel,
        s: EchoSession,
        isSending: Boolean,
    ) : this(q, vm, s, isSending, 2)

    // ProfileCard overload
    constructor(
        st: AppState,
        isSending: Boolean,
        vm: MainViewModel,
        modelState: androidx.compose.runtime.MutableState<ModelCatalogState>,
    ) : this(st, vm, modelState, isSending, 1)

    // MessageList overload
    constructor(
        isSending: Boolean,
        msgs: ArrayList<*>,
        retry: () -> Unit,
        action: Function2<*, *, *>,
    ) : this(msgs, retry, action, isSending, 0)

    /**
     * The primary constructor is private, so only the three secondary constructors create
     * instances, and each kind always arrives with the slot types its branch casts to. Generic
     * casts such as () -> Unit are unchecked and would fail only when the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        lazy: Any?,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
    ) {
        // empty is compared by identity with every value read through composer.Q(). A match, or a
        // true change flag, makes the branch build a new handler and pass it to composer.n0.
        val empty = p1.l_2.a
        // Modifier.Companion is the empty modifier, so every modifier chain below starts with no
        // elements.
        val fillModifier = androidx.compose.ui.Modifier.Companion
        // Any kind other than 0 and 1 runs the speaker question body.
        when (kind) {
            0 -> {
                val msgs = data as ArrayList<*>
                val retry = owner as () -> Unit
                val action = extra as Function2<*, *, *>
                // Only this branch reads the lazy argument, which must be a dk.g_2; kinds 1 and 2
                // ignore it.
                val viewer = lazy as dk.g_2
                // Mask 6 covers bits 1 and 2 of changed. Only when both bits are clear are they
                // filled with 4 or 2, depending on composer.h(viewer), so changed 0 becomes 4 or 2
                // while changed 6 stays 6.
                val shouldShow = (changed and 6) == 0
                var __changed = changed
                if (shouldShow) {
                    __changed = __changed or (if (composer.h(viewer)) 4 else 2)
                }
                val shouldCompose = __changed and 1
                // Mask 19 keeps bits 0, 1 and 4. The second argument is false only when those bits
                // read 18, for example for __changed 18 or 50, and true for 2, 4 or 19.
                if (composer.T(shouldCompose, (__changed and 19) != 18)) {
                    // isSending switches the modifier and the alignment constant together, so the
                    // list is laid out differently whenever isSending is true.
                    val m = if (isSending) p0.g2_2.e(fillModifier, 1.0f) else fillModifier
                    val spacing = 8f
                    val alignment = if (isSending) d2.c_2.D else d2.c_2.B
                    // The content is a ComposeScreenRenderer of kind 0 capturing msgs, retry,
                    // viewer and action, wrapped by x1.i_2.c with the constant 305905753.
                    p0.f_2.b(
                        m, p0.i_2(spacing, true, p0.d_2(alignment, 0)),
                        p0.k_2.g(spacing),
                        null, 0, 0,
                        x1.i_2.c(
                            305905753,
                            ComposeScreenRenderer(msgs, retry, viewer, action, 0),
                            composer
                        ),
                        composer, 1573248, 56
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val st = data as AppState
                val vm = owner as MainViewModel
                val modelState = extra as androidx.compose.runtime.MutableState<ModelCatalogState>
                val shouldShow1 = changed and 1
                // Mask 17 keeps bits 0 and 4. The test is false only when they read 16, for
                // example for changed 16 or 48, and true for 0, 1 or 17.
                if (composer.T(shouldShow1, (changed and 17) != 16)) {
                    val alignment = p0.w_2.a(p0.k_2.g(8f), d2.c_2.B, composer, 6)
                    val slotId = composer.T.hashCode()
                    val scopeCurrent = composer.l()
                    val m1 = d2.a_2.c(fillModifier, composer)
                    val factory = d3.g_2.b
                    // This g0 call is balanced by composer.p(true) at the end of the branch, and
                    // every text and error row below runs between the two calls.
                    composer.g0()
                    // composer.S decides whether factory goes to composer.k or composer.q0 is
                    // called; the five setter calls below run in both cases.
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.q0()
                    }
                    p1.q_2.M(d3.g_2.f, alignment, composer)
                    p1.q_2.M(d3.g_2.e, scopeCurrent, composer)
                    p1.q_2.A(composer, slotId, d3.g_2.g)
                    p1.q_2.I(composer, d3.g_2.h)
                    p1.q_2.M(d3.g_2.d, m1, composer)
                    val groupName = st.groupName()
                    // For groupName "Home", desc reads "…on all your devices for everyone in Home.
                    // Work already running keeps its model." A null groupName ends the first
                    // sentence at "devices".
                    val scope = if (groupName != null) " for everyone in $groupName" else ""
                    val desc =
                        "Applies to the next reply and Moments post on all your devices$scope. Work already running keeps its model."
                    val textColor = AgentUiKt.secondaryTextColor(composer)
                    val typographyLocal = l1.r6_2.a
                    l1.f6_2.b(
                        desc, null, textColor, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, (composer.j(typographyLocal) as l1.q6_2).l, composer, 0, 0, 131066
                    )
                    if (isSending) {
                        // Each branch starts with its own c0 constant and shares the
                        // composer.p(false) after the if, so each path makes one c0 call matched
                        // by one p(false).
                        composer.c0(-1946384363)
                        l1.f6_2.b(
                            "Saving…", null, AgentUiKt.secondaryTextColor(composer), 0L,
                            null, null, 0L, null, 0L, 0, false, 0, 0,
                            (composer.j(typographyLocal) as l1.q6_2).n,
                            composer, 6, 0, 131066
                        )
                    } else {
                        composer.c0(-208300071)
                    }
                    composer.p(false)
                    // errorMsg comes from the "profile" entry of st.errors and can be null. It
                    // goes to ErrorWithRetry with a retry action that is null while isSending is
                    // true.
                    val errorMsg = st.errors["profile"]
                    val retryAction: KFunction0<Unit>? = if (!isSending) {
                        composer.c0(-208235095)
                        val vmChanged = composer.h(vm)
                        var rem = composer.Q()
                        // The bound reference vm::retryProfile is stored and reused. It is rebuilt
                        // only when vmChanged is true or the value read equals empty.
                        if (vmChanged || rem === empty) {
                            val lambda = vm::retryProfile
                            composer.n0(lambda)
                            rem = lambda
                        }
                        val result = rem as KFunction0<Unit>
                        composer.p(false)
                        result
                    } else {
                        composer.c0(-208213644)
                        composer.p(false)
                        null
                    }
                    ChatTypography.ErrorWithRetry(errorMsg, retryAction, composer, 0, 0)
                    val modelError = (modelState.value as ModelCatalogState).error
                    // modelState.value is read twice here. While loading is true no refresh action
                    // is passed, but modelError is still shown.
                    val refreshAction: KFunction0<Unit>? = if (!(modelState.value as ModelCatalogState).loading) {
                        composer.c0(-208145784)
                        val vmChanged1 = composer.h(vm)
                        var rem1 = composer.Q()
                        if (vmChanged1 || rem1 === empty) {
                            val lambda1 = vm::refreshModels
                            composer.n0(lambda1)
                            rem1 = lambda1
                        }
                        rem1 as KFunction0<Unit>
                    } else {
                        composer.c0(-208123372)
                        null
                    }
                    // This single p(false) matches whichever c0 call either branch made, unlike
                    // the retry block above, which closes inside each branch.
                    composer.p(false)
                    ChatTypography.ErrorWithRetry(modelError, refreshAction, composer, 0, 0)
                    composer.p(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val q = data as EchoSpeakerQuestion
                val vm = owner as MainViewModel
                val s = extra as EchoSession
                val shouldShow2 = changed and 1
                if (composer.T(shouldShow2, (changed and 17) != 16)) {
                    val color = d2.c_2.w
                    // Row with the quoted text and the skip button
                    val alignment1 = p0.z1_2.a(p0.k_2.a, color, composer, 48)
                    val slotId1 = composer.T.hashCode()
                    val scopeCurrent1 = composer.l()
                    val m2 = d2.a_2.c(fillModifier, composer)
                    val factory1 = d3.g_2.b
                    // Each of the two rows in this body follows the same steps. It starts with g0,
                    // then passes factory1 to composer.k or calls composer.q0 depending on
                    // composer.S, runs the same five setters and ends with p(true). The prompt
                    // text falls between the two rows.
                    composer.g0()
                    if (composer.S) {
                        composer.k(factory1)
                    } else {
                        composer.q0()
                    }
                    val setMeasurePolicy = d3.g_2.f
                    p1.q_2.M(setMeasurePolicy, alignment1, composer)
                    val setLocals = d3.g_2.e
                    p1.q_2.M(setLocals, scopeCurrent1, composer)
                    val setKeyHash = d3.g_2.g
                    p1.q_2.A(composer, slotId1, setKeyHash)
                    val initNode = d3.g_2.h
                    p1.q_2.I(composer, initNode)
                    val setModifier = d3.g_2.d
                    p1.q_2.M(setModifier, m2, composer)
                    // Wraps the question in curly quotes, so the text Hello becomes “Hello”.
                    val text = "“${q.text}”"
                    if (!(1.0f > 0f)) {
                        q0.a_2.a("invalid weight; must be greater than zero")
                    }
                    val weightMod = p0.h1_2(1.0f, true)
                    val textColor1 = ChatTypography.primaryTextColor(composer)
                    val typographyLocal1 = l1.r6_2.a
                    l1.f6_2.b(
                        text, weightMod, textColor1, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0,
                        o3.p0_2.a(
                            (composer.j(typographyLocal1) as l1.q6_2).j, 0L, 0L, null, null, 0L, null,
                            nm.b_2.v(26), null, null, 16646143
                        ),
                        composer, 0, 0, 131064
                    )
                    // Kotlin's or on Booleans does not short-circuit, so all three h calls run on
                    // every pass. A true result from any of them, or an empty slot, rebuilds the
                    // skip handler.
                    val skipChanged = composer.h(vm) or composer.h(s) or composer.h(q)
                    var rem2 = composer.Q()
                    if (skipChanged || rem2 === empty) {
                        // Only the last ChatSurfaceAction argument differs between buttons: 0
                        // here, 1 for No and 2 for Yes, each with the same vm, s and q.
                        rem2 = ChatSurfaceAction(vm, s, q, 0)
                        composer.n0(rem2)
                    }
                    val skipAction = rem2 as () -> Unit
                    // The string joins a fixed prefix with q.id, so id 42 gives
                    // "echo.question.skip.42", and the skip, No and Yes strings differ for each
                    // question.
                    val skipModifier = e3.j0_2.t(
                        p0.f_2.z(p0.g2_2.m(fillModifier, 44f), 12f, -10f),
                        "echo.question.skip." + q.id
                    )
                    // isEnabled is shared by the skip, No and Yes controls, so all three follow
                    // isSending together.
                    val isEnabled = !isSending
                    l1.x3.f(
                        skipAction, skipModifier, isEnabled, null, null, ChatSettingsContent.skipIconContent,
                        composer, 1572864, 56
                    )
                    // Balances the g0 call of the first row; the prompt call follows this pair.
                    composer.p(true)
                    // With speakerName "Speaker 2" the prompt reads "Did Speaker 2 say this?";
                    // when isSelf is true the name is not used.
                    val prompt = if (q.isSelf) "Did you say this?" else "Did ${q.speakerName} say this?"
                    l1.f6_2.b(
                        prompt, null, AgentUiKt.secondaryTextColor(composer), 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, (composer.j(typographyLocal1) as l1.q6_2).k,
                        composer, 0, 0, 131066
                    )
                    // Row with the No and Yes buttons
                    val alignment2 = p0.z1_2.a(p0.k_2.g(8f), color, composer, 6)
                    val slotId2 = composer.T.hashCode()
                    val scopeCurrent2 = composer.l()
                    val m3 = d2.a_2.c(fillModifier, composer)
                    composer.g0()
                    if (composer.S) {
                        composer.k(factory1)
                    } else {
                        composer.q0()
                    }
                    p1.q_2.M(setMeasurePolicy, alignment2, composer)
                    p1.q_2.M(setLocals, scopeCurrent2, composer)
                    p1.q_2.A(composer, slotId2, setKeyHash)
                    p1.q_2.I(composer, initNode)
                    p1.q_2.M(setModifier, m3, composer)
                    val noChanged = composer.h(vm) or composer.h(s) or composer.h(q)
                    var rem3 = composer.Q()
                    if (noChanged || rem3 === empty) {
                        rem3 = ChatSurfaceAction(vm, s, q, 1)
                        composer.n0(rem3)
                    }
                    val noAction = rem3 as () -> Unit
                    if (!(1.0f > 0f)) {
                        q0.a_2.a("invalid weight; must be greater than zero")
                    }
                    val noModifier = e3.j0_2.t(
                        p0.h1_2(1.0f, true),
                        "echo.question.no." + q.id
                    )
                    ChatSwitch.SecondaryButton("No", noAction, noModifier, isEnabled, null, false, composer, 6, 48)
                    val yesChanged = composer.h(vm) or composer.h(s) or composer.h(q)
                    var rem4 = composer.Q()
                    if (yesChanged || rem4 === empty) {
                        rem4 = ChatSurfaceAction(vm, s, q, 2)
                        composer.n0(rem4)
                    }
                    val yesAction = rem4 as () -> Unit
                    if (!(1.0f > 0f)) {
                        q0.a_2.a("invalid weight; must be greater than zero")
                    }
                    val yesModifier = e3.j0_2.t(
                        p0.h1_2(1.0f, true),
                        "echo.question.yes." + q.id
                    )
                    // PrimaryButton takes its arguments in a different order from SecondaryButton:
                    // the two int values come first and isEnabled comes last.
                    ChatTypography.PrimaryButton(
                        6, 16, yesModifier, yesAction, "Yes", composer, null, isEnabled
                    )
                    // Balances the g0 call of the second row; no node encloses both rows.
                    composer.p(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }

}
