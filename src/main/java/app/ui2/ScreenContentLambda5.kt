/*
 * Holds the content for four screens in one class. Each constructor stores its arguments into the
 * same ten generic fields and sets kind, and invoke casts those fields back and draws the matching
 * content. Kind 0 lays out the brief list around a BriefListContent. Kind 1 forwards straight to
 * HelperUtils.briefPanel. Kind 2 builds a phone entry row with a country picker, a placeholder
 * number shown while valueState's text is empty, and an input bound to valueState; kind 3 shows an
 * icon, title, description, notice and two actions. Because each kind maps its arguments to
 * different fields, the casts in invoke only hold for the constructor that set kind.
 */
package app.ui2

import app.core.AppState
import app.core.MainViewModel
import app.core.PhoneCountry
import app.core.PhoneFormatter
import app.model2.Brief
import app.model2.BriefCard
import app.model2.StringUtils
import app.data.TodayReadState
import app.chat.ChatStep
import java.util.logging.Level
import java.util.logging.Logger

/**
 * Composable content lambdas; [kind] selects which one runs.
 */
class ScreenContentLambda5 : dk.e_2 {

    /**
     * Set only by the constructors: 0 for the brief list, 1 for the brief panel, 2 for the phone
     * row and 3 for the info card; invoke's else branch handles 3 and any other value.
     */
    val kind: Int
    /**
     * Holds a different object per kind: the list state (0), the Brief (1), the country picker
     * state (2) or the icon (3).
     */
    val firstState: Any?
    val secondState: Any?
    val thirdState: Any?
    val enabled: Boolean
    /**
     * Holds a different object per kind: the TodayReadState (0), a callback (1), the number-change
     * callback (2) or the optional tag (3).
     */
    val extra: Any?
    val callback: pj.e_2
    /**
     * Holds a different object per kind: the view model (0), a callback (1), the PhoneCountry (2)
     * or the notice text (3).
     */
    val payload: Any?
    val model: Any?
    val config: Any?
    val handler: Any?

    constructor(
        callback: dk.c_2,
        today: TodayReadState,
        state: AppState,
        viewModel: MainViewModel,
        author: MomentAuthor,
        handler: jk.e_2,
        firstState: p1.t0_2,
        secondState: p1.t0_2,
        thirdState: p1.t0_2,
        enabled: Boolean
    ) {
        // For the brief list, viewModel goes to payload, state to model, today to extra and author
        // to config, and the three list states fill firstState, secondState and thirdState.
        this.kind = 0
        this.firstState = firstState
        this.payload = viewModel
        this.model = state
        this.enabled = enabled
        this.extra = today
        this.config = author
        this.callback = callback
        this.handler = handler
        this.secondState = secondState
        this.thirdState = thirdState
    }

    constructor(
        brief: Brief,
        card: BriefCard,
        callback: dk.c_2,
        enabled: Boolean,
        thirdCallback: dk.e_2,
        payloadCallback: dk.c_2,
        modelCallback: dk.e_2,
        extraCallback: dk.e_2,
        configCallback: dk.c_2,
        handlerCallback: dk.c_2,
        flags: Int
    ) {
        // For the brief panel, brief and card go to firstState and secondState, and the seven
        // callbacks fill callback, thirdState, payload, model, extra, config and handler in that
        // order.
        this.kind = 1
        this.firstState = brief
        this.secondState = card
        this.callback = callback
        this.enabled = enabled
        this.thirdState = thirdCallback
        this.payload = payloadCallback
        this.model = modelCallback
        this.extra = extraCallback
        this.config = configCallback
        this.handler = handlerCallback
    }

    constructor(
        icon: q2.f_2,
        title: String,
        description: String,
        notice: String,
        primaryAction: dk.a_2,
        tag: String?,
        enabled: Boolean,
        colors: ThemeColors,
        secondaryAction: dk.a_2,
        buttonLabel: String
    ) {
        // This constructor sets kind 3 even though it comes before the kind 2 constructor; tag may
        // be null, and buttonLabel is stored in handler.
        this.kind = 3
        this.firstState = icon
        this.secondState = title
        this.thirdState = description
        this.payload = notice
        this.model = primaryAction
        this.extra = tag
        this.enabled = enabled
        this.config = colors
        this.callback = secondaryAction
        this.handler = buttonLabel
    }

    constructor(
        enabled: Boolean,
        colors: ThemeColors,
        pickerState: p1.t0_2,
        country: PhoneCountry,
        region: String,
        onValueChange: dk.c_2,
        onNumberChange: dk.c_2,
        transformation: PhoneNumberParser,
        inputSource: n0.k_2,
        valueState: p1.t0_2
    ) {
        // In the phone row, colors go to thirdState rather than config, because config holds the
        // PhoneNumberParser here.
        this.kind = 2
        this.enabled = enabled
        this.thirdState = colors
        this.firstState = pickerState
        this.payload = country
        this.model = region
        this.callback = onValueChange
        this.extra = onNumberChange
        this.config = transformation
        this.handler = inputSource
        this.secondState = valueState
    }

    /**
     * Each branch reads the fields only through casts to the types its constructor stored.
     * Branches 0 and 2 and the else branch draw only when p.T returns true, and call p.W()
     * otherwise.
     */
    override fun invoke(composerArg: Any?, flagsArg: Any?): Any? {
        when (kind) {
            0 -> {
                val listState = firstState as p1.t0_2
                val viewModel = payload as MainViewModel
                val state = model as AppState
                val today = extra as TodayReadState
                val author = config as MomentAuthor
                val onAction = callback as dk.c_2
                val function = handler as jk.e_2
                val secondListState = secondState as p1.t0_2
                val thirdListState = thirdState as p1.t0_2
                val p = composerArg as p1.p_2
                val intValue = flagsArg as Int
                // p.T receives bit 0 of flagsArg and whether its low two bits differ from 2; for
                // example, flags 2 give (0, false) and flags 3 give (1, true).
                if (p.T(intValue and 1, intValue and 3 != 2)) {
                    val listModifier: d2.r_2 = e3.j0_2.t(HelperUtils.padding(d2.o_2.a, 0f, 3).e(p0.g2_2.c), "brief.list")
                    val padding = p0.u1_2(22f, 12f, 22f, 32f)
                    val spacing = p0.k_2.g(16f)

                    // The check covers eight inputs but not secondListState or thirdListState. A
                    // change to those two alone therefore keeps the BriefListContent built
                    // earlier, along with the list state objects it was built with.
                    val dirty = p.f(listState) or p.h(viewModel) or p.h(state) or p.g(enabled) or p.h(today) or p.f(author) or p.f(onAction) or p.h(function)
                    var content = p.Q()
                    if (dirty || content === p1.l_2.a) {
                        // BriefListContent takes its arguments in a different order from this
                        // class's constructor, with listState placed between secondListState and
                        // thirdListState.
                        content = BriefListContent(onAction, today, state, viewModel, author, function, secondListState, listState, thirdListState, enabled)
                        p.n0(content)
                    }

                    vl.g_2.G(listModifier, null, padding, spacing, null, null, false, null, content as dk.c_2, p, 24576, 490)
                } else {
                    p.W()
                }
            }

            1 -> {
                val brief = firstState as Brief
                val card = secondState as BriefCard
                val onAction = callback as dk.c_2
                val thirdCallback = thirdState as dk.e_2
                val payloadCallback = payload as dk.c_2
                val modelCallback = model as dk.e_2
                val extraCallback = extra as dk.e_2
                val configCallback = config as dk.c_2
                val handlerCallback = handler as dk.c_2
                val p = composerArg as p1.p_2
                // This branch ignores flagsArg and has no p.T check, so it never calls p.W(); the
                // last argument to briefPanel comes from p1.q_2.P(1).
                val changed = p1.q_2.P(1)
                HelperUtils.briefPanel(brief, card, onAction, enabled, thirdCallback, payloadCallback, modelCallback, extraCallback, configCallback, handlerCallback, p, changed)
            }

            2 -> {
                val colors = thirdState as ThemeColors
                val pickerState = firstState as p1.t0_2
                val country = payload as PhoneCountry
                val region = model as String
                val onValueChange = callback as dk.c_2
                val onNumberChange = extra as dk.c_2
                val transformation = config as PhoneNumberParser
                val inputSource = handler as n0.k_2
                val valueState = secondState as p1.t0_2
                val p = composerArg as p1.p_2
                val intValue = flagsArg as Int
                if (p.T(intValue and 1, intValue and 3 != 2)) {
                    val rowWidth: d2.r_2 = p0.g2_2.e(d2.o_2.a, 1f)
                    // rowHeight is reused for the picker modifier, so the picker gets the same 48f
                    // height as the outer row.
                    val rowHeight = 48f
                    val rowModifier: d2.r_2 = p0.g2_2.i(rowWidth, rowHeight, 0f, 2)
                    val rowAlignment = d2.c_2.x
                    val rowPolicy = p0.z1_2.a(p0.k_2.a, rowAlignment, p, 48)
                    val rowKeyHash = java.lang.Long.hashCode(p.T)
                    val rowLocals = p.l()
                    val rowMaterialized = d2.a_2.c(rowModifier, p)
                    val nodeFactory = d3.g_2.b
                    // This branch opens three containers (row, picker and box), each with p.g0()
                    // followed by p.k or p.q0 depending on p.S. Three p.p(true) calls match them:
                    // one after the picker contents and two at the end.
                    p.g0()
                    if (p.S) p.k(nodeFactory) else p.q0()
                    val updateLayout = d3.g_2.f
                    p1.q_2.M(updateLayout, rowPolicy, p)
                    val updateLocals = d3.g_2.e
                    p1.q_2.M(updateLocals, rowLocals, p)
                    val updateKeyHash = d3.g_2.g
                    p1.q_2.A(p, rowKeyHash, updateKeyHash)
                    val applyUpdate = d3.g_2.h
                    p1.q_2.I(p, applyUpdate)
                    val updateModifier = d3.g_2.d
                    p1.q_2.M(updateModifier, rowMaterialized, p)

                    val pickerWidth: d2.r_2 = p0.g2_2.c(d2.o_2.a, 1f)
                    var openPicker = p.Q()
                    // openPicker is built only in the p1.l_2.a case, with no change check. The
                    // StateSetter therefore keeps the pickerState captured on the first pass, even
                    // if a later construction supplies another one.
                    if (openPicker === p1.l_2.a) {
                        openPicker = StateSetter(17, pickerState)
                        p.n0(openPicker)
                    }
                    // enabled is passed both to this clickable call and to the input call further
                    // down, so one flag governs both.
                    val clickable: d2.r_2 = j0.p_2.l(pickerWidth, enabled, null, null, openPicker as dk.a_2, 14)
                    val pickerPadding = 12f
                    val pickerModifier: d2.r_2 = e3.j0_2.t(p0.g2_2.i(p0.f_2.H(clickable, 16f, 0f, pickerPadding, 0f, 10), rowHeight, 0f, 2), "auth.phoneCountry")
                    val pickerPolicy = p0.z1_2.a(p0.k_2.g(4f), rowAlignment, p, 54)
                    val pickerKeyHash = java.lang.Long.hashCode(p.T)
                    val pickerLocals = p.l()
                    val pickerMaterialized = d2.a_2.c(pickerModifier, p)
                    p.g0()
                    if (p.S) p.k(nodeFactory) else p.q0()
                    p1.q_2.M(updateLayout, pickerPolicy, p)
                    p1.q_2.M(updateLocals, pickerLocals, p)
                    hg.d_2.w(pickerKeyHash, p, updateKeyHash, p, applyUpdate)
                    p1.q_2.M(updateModifier, pickerMaterialized, p)

                    run {
                        val flag = country.flag()
                        val flagSize = nm.b_2.v(20)
                        l1.f6_2.b(flag, null, 0L, flagSize, null, null, 0L, null, 0L, 0, false, 0, 0, null, p, 24576, 0, 262126)
                    }

                    run {
                        // The dial code is shown as "+" followed by country.dialCode; for example,
                        // "44" gives "+44", drawn in AppPalette.primaryColor.
                        val dialCode = StringUtils.concat("+", country.dialCode)
                        val current = (p.j(l1.r6_2.a) as l1.q6_2).j
                        val copy = o3.p0_2.a(current, 0L, 0L, null, null, 0L, null, 0L, null, null, 16777151)
                        l1.f6_2.b(dialCode, null, AppPalette.primaryColor(p), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, copy, p, 0, 0, 131066)
                    }

                    run {
                        val icon = AppIcons.chooserIcon.value as q2.f_2
                        // The description reads "Choose country, " followed by the country's name.
                        val description = "Choose country, ".plus(country.name)
                        val tint = AppPalette.iconTint(p)
                        l1.i1_2.b(icon, description, p0.g2_2.m(d2.o_2.a, 14f), tint, p, 384, 0)
                    }

                    p.p(true)

                    l1.x3.m(p0.g2_2.g(d2.o_2.a, 24f), 0f, colors.outline, p, 6)

                    if (!(1f > 0.0)) {
                        q0.a_2.a("invalid weight; must be greater than zero")
                    }

                    val boxModifier: d2.r_2 = p0.f_2.F(p0.h1_2(1f, true), pickerPadding, 0f, 2)
                    val boxPolicy: b3.r0_2 = p0.q_2.d(d2.c_2.d, false)
                    val boxKeyHash = java.lang.Long.hashCode(p.T)
                    val boxLocals = p.l()
                    val boxMaterialized = d2.a_2.c(boxModifier, p)
                    p.g0()
                    if (p.S) p.k(nodeFactory) else p.q0()
                    p1.q_2.M(updateLayout, boxPolicy, p)
                    p1.q_2.M(updateLocals, boxLocals, p)
                    hg.d_2.w(boxKeyHash, p, updateKeyHash, p, applyUpdate)
                    p1.q_2.M(updateModifier, boxMaterialized, p)

                    // Placeholder number for the region, shown while the field is empty
                    if ((valueState.value as t3.w_2).a.b.length == 0) {
                        // Each branch passes its own constant to p.c0, and the p.p(false) that
                        // follows runs after either one.
                        p.c0(1277838930)
                        val util = PhoneFormatter.util
                        val logger: Logger = sh.d_2.h

                        // Returns "" when util.p rejects region (after a WARNING log), when
                        // typeDesc.g is false, when util.v throws sh.c_2 (after a SEVERE log), or
                        // when util.d yields null. Otherwise it returns the result of
                        // util.d(number, 3).
                        fun doFormat(): String {
                            val number: sh.i_2? = if (!util.p(region)) {
                                logger.log(Level.WARNING, "Invalid or unknown region code provided: ".plus(region))
                                null
                            } else {
                                val typeDesc = sh.d_2.j(util.h(region), 2)
                                try {
                                    if (typeDesc.g) util.v(typeDesc.h, region) else null
                                } catch (ex: sh.c_2) {
                                    logger.log(Level.SEVERE, ex.toString())
                                    null
                                }
                            }
                            return if (number == null) "" else (util.d(number, 3) ?: "")
                        }

                        val formatted = doFormat()
                        val current = (p.j(l1.r6_2.a) as l1.q6_2).j
                        l1.f6_2.b(formatted, null, k2.t.c(0.7f, AppPalette.mutedColor(p)), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, current, p, 0, 0, 131066)
                    } else {
                        p.c0(1277946562)
                    }

                    p.p(false)

                    // The input shows valueState's current t3.w_2, the same object whose a.b
                    // length decides whether the placeholder appears.
                    val value = valueState.value as t3.w_2
                    val fieldWidth: d2.r_2 = p0.g2_2.e(d2.o_2.a, 1f)
                    var semantics = p.Q()
                    // Like openPicker, this is built only in the p1.l_2.a case; SemanticsAction
                    // takes only a constant, so nothing it captures can go stale.
                    if (semantics === p1.l_2.a) {
                        semantics = SemanticsAction(22)
                        p.n0(semantics)
                    }
                    val fieldModifier: d2.r_2 = e3.j0_2.t(l3.q_2.b(fieldWidth, false, semantics as dk.c_2), "auth.phone")
                    val current = (p.j(l1.r6_2.a) as l1.q6_2).j
                    val copy = o3.p0_2.a(current, AppPalette.primaryColor(p), 0L, null, null, 0L, null, 0L, null, null, 16777214)
                    val cursorBrush = k2.p0_2(colors.primary)
                    val keyboardOptions = y0.q0_2(0, 4, 0, 121)

                    // valueState is left out of the change check, so a ChatStep built earlier
                    // keeps the valueState it captured. A change to region or to either callback
                    // rebuilds it.
                    val changed = p.f(region) or p.f(onValueChange) or p.f(onNumberChange)
                    var onChange = p.Q()
                    if (changed || onChange === p1.l_2.a) {
                        onChange = ChatStep(region, onValueChange, onNumberChange, valueState, 15)
                        p.n0(onChange)
                    }

                    y0.i_2.b(value, onChange as dk.c_2, fieldModifier, enabled, false, copy, keyboardOptions, null, true, 0, 0, transformation, null, inputSource, cursorBrush, null, p, 100663296, 3072, 38544)

                    p.p(true)
                    p.p(true)
                } else {
                    p.W()
                }
            }

            else -> {
                // This branch is reached for kind 3 and for any kind not matched above; tag is the
                // only field cast to a nullable type here.
                val icon = firstState as q2.f_2
                val title = secondState as String
                val description = thirdState as String
                val notice = payload as String
                val primaryAction = model as dk.a_2
                val tag = extra as String?
                val colors = config as ThemeColors
                val secondaryAction = callback as dk.a_2
                val buttonLabel = handler as String
                val p = composerArg as p1.p_2
                val intValue = flagsArg as Int
                if (p.T(intValue and 1, intValue and 3 != 2)) {
                    // The outer column uses 26f and 18f spacing; the buttons column below reuses
                    // columnAlignment with a tighter 6f spacing.
                    val columnModifier: d2.r_2 = p0.f_2.D(d2.o_2.a, 26f)
                    val spacing = p0.k_2.g(18f)
                    val columnAlignment = d2.c_2.B
                    val columnPolicy = p0.w_2.a(spacing, columnAlignment, p, 6)
                    val columnKeyHash = java.lang.Long.hashCode(p.T)
                    val columnLocals = p.l()
                    val columnMaterialized = d2.a_2.c(columnModifier, p)
                    val nodeFactory = d3.g_2.b
                    p.g0()
                    if (p.S) p.k(nodeFactory) else p.q0()
                    val updateLayout = d3.g_2.f
                    p1.q_2.M(updateLayout, columnPolicy, p)
                    val updateLocals = d3.g_2.e
                    p1.q_2.M(updateLocals, columnLocals, p)
                    val updateKeyHash = d3.g_2.g
                    p1.q_2.A(p, columnKeyHash, updateKeyHash)
                    val applyUpdate = d3.g_2.h
                    p1.q_2.I(p, applyUpdate)
                    val updateModifier = d3.g_2.d
                    p1.q_2.M(updateModifier, columnMaterialized, p)

                    run {
                        val iconMod = p0.g2_2.m(d2.o_2.a, 30f)
                        val iconColor = AppPalette.primaryColor(p)
                        l1.i1_2.b(icon, null, iconMod, iconColor, p, 432, 0)
                    }

                    val typography = l1.r6_2.a

                    run {
                        val current = (p.j(typography) as l1.q6_2).e
                        // The title style is the typography's e entry, with font size 25 and line
                        // height 30 applied through o3.p0_2.a.
                        val fontSize = nm.b_2.v(25)
                        val lineHeight = nm.b_2.v(30)
                        val copy = o3.p0_2.a(current, 0L, fontSize, null, null, 0L, null, lineHeight, null, null, 16646141)
                        l1.f6_2.b(title, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, copy, p, 0, 0, 131070)
                    }

                    run {
                        val tint = AppPalette.mutedColor(p)
                        val style = (p.j(typography) as l1.q6_2).j
                        l1.f6_2.b(description, null, tint, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, style, p, 0, 0, 131066)
                    }

                    AppPalette.noticeText(notice, null, p, 0, 2)

                    run {
                        val buttonsPolicy = p0.w_2.a(p0.k_2.g(6f), columnAlignment, p, 6)
                        val buttonsKeyHash = java.lang.Long.hashCode(p.T)
                        val buttonsLocals = p.l()
                        val buttonsMaterialized = d2.a_2.c(d2.o_2.a, p)
                        p.g0()
                        if (p.S) p.k(nodeFactory) else p.q0()
                        p1.q_2.M(updateLayout, buttonsPolicy, p)
                        p1.q_2.M(updateLocals, buttonsLocals, p)
                        hg.d_2.w(buttonsKeyHash, p, updateKeyHash, p, applyUpdate)
                        p1.q_2.M(updateModifier, buttonsMaterialized, p)

                        val buttonWidth: d2.r_2 = p0.g2_2.e(d2.o_2.a, 1f)
                        val buttonHeight = 48f
                        // When tag is null, plain d2.o_2.a is chained instead, so e3.j0_2.t is
                        // called only with a non-null tag.
                        val primaryModifier: d2.r_2 = p0.g2_2.i(buttonWidth, buttonHeight, 0f, 2).e(if (tag != null) e3.j0_2.t(d2.o_2.a, tag) else d2.o_2.a)
                        val buttonsEnabled = !enabled
                        val shape: x0.d_2 = x0.e_2.a
                        val buttonColors = l1.t.a(colors.buttonContainer, colors.buttonContent, 0L, 0L, p, 12)
                        // buttonLabel is used only for the primary button; the secondary one draws
                        // ChatSettingsContent.secondButtonContent.
                        val content = x1.i_2.c(-128509347, ButtonContent(buttonLabel, 16), p)
                        l1.x3.b(primaryAction, primaryModifier, buttonsEnabled, shape, buttonColors, null, null, null, content, p, 805306368, 480)

                        val secondaryModifier: d2.r_2 = p0.g2_2.i(p0.g2_2.e(d2.o_2.a, 1f), buttonHeight, 0f, 2)
                        l1.x3.l(secondaryAction, secondaryModifier, buttonsEnabled, null, null, null, ChatSettingsContent.secondButtonContent, p, 805306416, 504)
                    }

                    // These two calls match the buttons column and the outer column opened above.
                    p.p(true)
                    p.p(true)
                } else {
                    p.W()
                }
            }
        }
        // Every branch returns pj.b0_2.a, whether or not it drew anything.
        return pj.b0_2.a
    }
}
