/*
 * Renders profile-related screen pieces through the composer passed to each function: a memory
 * sections list, a public profile links card, an overview list with a removal confirmation dialog,
 * a clickable setting row, an editor with one text field per ProfileLinkKind, a links prompt sheet
 * and an enable button. Each function opens a group with its own key and folds checks on its
 * arguments into dirty on top of changed. It runs its body only when composer.T accepts the dirty
 * bits, and calls composer.W otherwise. Afterwards, when composer.u() returns a scope, it stores
 * in scope.d an object built from the same arguments and changed. Inside a body, values read with
 * composer.Q are rebuilt and stored with composer.n0 only when their inputs' checks report a
 * change or the read value is identical to p1.l_2.a. The profile card and the prompt both read the
 * "profile" entries of state.pendingSaves and state.saveResults and keep a justSaved flag.
 */
package app.ui2

import app.core.AppState
import app.core.MainViewModel
import app.model2.ProfileLinkKind
import app.model2.ProfileLinks

/**
 * Builds items for the memories list from GadgetScreens.sections plus one generated section for
 * each memory key that is neither "health" nor the a field of any built-in section. Example: with
 * keys health, work and travel, and a built-in section whose a is work, only travel gets a
 * generated section.
 */
fun showMemories(
    vm: MainViewModel,
    state: AppState,
    onNavigate: dk.c_2,
    composer: p1.p_2,
    changed: Int
) {
    composer.e0(-704703290)
    // Each argument adds one of two bit values, for example 4 when composer.h(vm) is true and 2
    // when it is false, so the low bits record a per-argument result next to whatever changed
    // already carries.
    val dirty = changed or (if (composer.h(vm)) 4 else 2) or (if (composer.h(state)) 32 else 16) or
        (if (composer.h(onNavigate)) 256 else 128)
    // 0x93 keeps bits 1, 2, 16 and 128; with changed = 0 and all three checks false, dirty is
    // 2|16|128 = 146, so the comparison fails and the body is skipped.
    if (composer.T(dirty and 1, (dirty and 0x93) != 146)) {
        val sections = GadgetScreens.sections
        // Memory keys other than "health" that no built-in section covers get a section of their own.
        val customKeys = ArrayList<Any?>()
        val keyIterator = state.memorySummary.bySection.keys.iterator()

        while (keyIterator.hasNext()) {
            val element = keyIterator.next()
            val memoryKey = element as String
            if (memoryKey != "health") {
                var covered = false
                for (section in GadgetScreens.sections) {
                    // Stops at the first built-in section whose a equals the key, so each key is
                    // added at most once.
                    if ((section as pj.q_2<*, *, *>).a == memoryKey) {
                        covered = true
                        break
                    }
                }

                if (!covered) {
                    customKeys.add(element)
                }
            }
        }

        val customSections = ArrayList<Any?>(qj.n_2.J0(customKeys, 10))
        val size = customKeys.size
        var index = 0
        while (index < size) {
            val key = customKeys.get(index) as String
            index++
            customSections.add(
                pj.q_2(key, ChatTypography.formatStatus(key), ChatIconDefaults.customSectionIcon.value as q2.f_2)
            )
        }
        val items = qj.m_2.w1(sections, customSections)
        val modifier = e3.j0_2.t(ContextUtils.screenPadding(d2.o_2.a, 0.0f, 3).e(p0.g2_2.c), "aboutYou.memories")
        val horizontal = 22f
        val padding = p0.u1_2(horizontal, 16f, horizontal, 28f)
        val spacing = p0.k_2.g(14f)
        // (dirty and 0x380) == 256 holds only when composer.h(onNavigate) was true and changed set
        // no other bit in 0x380.
        val contentChanged = composer.h(vm) or ((dirty and 0x380) == 256) or composer.h(state) or composer.h(items)
        var content = composer.Q()
        if (contentChanged || content === p1.l_2.a) {
            // The list content captures items, vm, onNavigate and state, so it is rebuilt whenever
            // any of those checks changes.
            val listContent = h0.d0_2(items, vm, onNavigate, state, 2)
            composer.n0(listContent)
            content = listContent
        }
        vl.g_2.G(modifier, null, padding, spacing, null, null, false, null, content as dk.c_2, composer, 24576, 490)
    } else {
        composer.W()
    }
    val scope = composer.u()
    if (scope != null) {
        // The stored object carries the original changed, not dirty.
        scope.d = ScreenCallbackRestart(vm, state, onNavigate, changed, 0)
    }
}

/**
 * Shows a card titled "Public profile links" whose content edits a draft copy of the account's
 * links and reports whether a profile save is under way.
 */
fun showPublicProfileLinks(
    vm: MainViewModel,
    state: AppState,
    composer: p1.p_2,
    changed: Int
) {
    composer.e0(1511589745)
    val dirty = (if (composer.h(vm)) 4 else 2) or changed or (if (composer.h(state)) 32 else 16) or
        (if (composer.f("impo")) 256 else 128)
    var saving = false
    if (composer.T(dirty and 1, (dirty and 0x93) != 146)) {
        val account = state.account
        // With no account the only key is null, so the draft is tied to the account's current
        // publicLinks value.
        val keys = arrayOf<Any?>(account?.publicLinks())
        val stateChanged = composer.h(state)
        var init = composer.Q()
        val empty = p1.l_2.a
        if (stateChanged || init === empty) {
            init = SavedLinksInit(state, 1)
            composer.n0(init)
        }
        // The draft comes from a2.v_2.f with those keys and SavedLinksInit built from state, which
        // is recreated whenever composer.h(state) is true.
        val draftLinks = a2.v_2.f(keys, init as dk.a_2, composer, 0)
        var savedHolder = composer.Q()
        if (savedHolder === empty) {
            savedHolder = p1.q_2.E(false)
            composer.n0(savedHolder)
        }
        val justSaved = savedHolder as p1.t0_2<*>
        var expandedHolder = composer.Q()
        if (expandedHolder === empty) {
            expandedHolder = p1.q_2.E(false)
            composer.n0(expandedHolder)
        }
        val expanded = expandedHolder as p1.t0_2<*>
        // saving becomes true while the local justSaved flag is set or a "profile" save is still
        // pending in state.
        if (justSaved.value as Boolean || state.pendingSaves.contains("profile")) {
            saving = true
        }
        val research = state.profileResearch
        val saveResult = state.saveResults.get("profile")
        val resultChanged = composer.h(state)
        var effect = composer.Q()
        if (resultChanged || effect === empty) {
            // The effect receives justSaved and is handed to p1.q_2.g together with the current
            // "profile" save result, so a new result reaches the same effect object.
            effect = ProfileSaveEffect(state, justSaved, null, 0)
            composer.n0(effect)
        }
        p1.q_2.g(effect as dk.e_2, saveResult, composer)
        SettingsCards.SettingsCard(
            "Public profile links", null, null,
            x1.i_2.c(
                1330315988,
                PublicProfileLinksContent(vm, draftLinks, saving, state, research, expanded, justSaved),
                composer
            ),
            composer, 3078, 6
        )
    } else {
        composer.W()
    }
    val scope = composer.u()
    if (scope != null) {
        scope.d = ScreenRestart(vm, state, changed, 1)
    }
}

fun showOverview(
    vm: MainViewModel,
    state: AppState,
    onDone: dk.c_2,
    composer: p1.p_2,
    changed: Int
) {
    composer.e0(733514219)
    var dirty = (if (composer.h(vm)) 4 else 2) or changed or (if (composer.h(state)) 32 else 16) or
        (if (composer.f("impo")) 256 else 128)
    // When changed already has a bit in 0xc00, those bits are used as they are and
    // composer.h(onDone) is not called.
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.h(onDone)) 2048 else 1024)
    }
    // 0x493 keeps bits 1, 2, 16, 128 and 1024; the body is skipped only when these equal
    // 2+16+128+1024 = 1170 under the composer.T rule.
    if (composer.T(dirty and 1, (dirty and 0x493) != 1170)) {
        val userModel = state.userModel
        val userModelSaving = state.pendingSaves.contains("userModel")
        var removalHolder = composer.Q()
        val empty = p1.l_2.a
        if (removalHolder === empty) {
            // pendingRemoval starts as null; OverviewContent receives it and can put a triple into
            // it to ask for confirmation.
            removalHolder = p1.q_2.E(null)
            composer.n0(removalHolder)
        }
        val pendingRemoval = removalHolder as p1.t0_2<*>
        val modifier = e3.j0_2.t(ContextUtils.screenPadding(d2.o_2.a, 0.0f, 3).e(p0.g2_2.c), "aboutYou.overview")
        val horizontal = 22f
        val padding = p0.u1_2(horizontal, 8f, horizontal, 28f)
        val spacing = p0.k_2.g(10f)
        val contentChanged = ((dirty and 0x380) == 256) or ((dirty and 0x1c00) == 2048) or composer.h(userModel) or
            // userModelSaving enters the check through composer.g, so a pending "userModel" save
            // starting or finishing rebuilds the content.
            composer.h(state) or composer.h(vm) or composer.g(userModelSaving)
        var content = composer.Q()
        if (contentChanged || content === empty) {
            val listContent = OverviewContent(userModel, onDone, state, vm, userModelSaving, pendingRemoval)
            composer.n0(listContent)
            content = listContent
        }
        vl.g_2.G(modifier, null, padding, spacing, null, null, false, null, content as dk.c_2, composer, 24576, 490)
        val removal = pendingRemoval.value as pj.q_2<*, *, *>?
        if (removal == null) {
            composer.c0(-665414612)
        } else {
            composer.c0(-665414611)
            val title = removal.a as String
            val message = removal.b as String
            val onRemove = removal.c as dk.a_2
            var dismiss = composer.Q()
            if (dismiss === empty) {
                // The dismiss action is built once from pendingRemoval and never rebuilt, since
                // the holder itself stays the same object.
                dismiss = d1.i_2(3, pendingRemoval)
                composer.n0(dismiss)
            }
            val onDismiss = dismiss as dk.a_2
            val removeChanged = composer.f(onRemove)
            var confirm = composer.Q()
            if (removeChanged || confirm === empty) {
                // The confirm action wraps onRemove together with pendingRemoval and is rebuilt
                // whenever composer.f(onRemove) reports true.
                confirm = RemoveConfirmAction(onRemove, pendingRemoval, 0)
                composer.n0(confirm)
            }
            ContextUtils.ConfirmDialog(title, message, onDismiss, "Remove", confirm as dk.a_2, composer, 3456, 0)
        }
        composer.p(false)
    } else {
        composer.W()
    }
    val scope = composer.u()
    if (scope != null) {
        scope.d = a2.j_2(vm, state, onDone, changed, 3)
    }
}

/**
 * Emits a clickable row showing icon and label, sized with weight 1.0, with a 16f corner shape
 * used for both clip and border, the card colour as background, and onClick active only while
 * enabled is true.
 */
fun showSettingRow(
    label: String,
    icon: q2.f_2,
    enabled: Boolean,
    tag: String,
    onClick: dk.a_2,
    composer: p1.p_2,
    changed: Int
) {
    composer.e0(229442847)
    val base = (if (composer.f(icon)) 256 else 128) or changed
    // The enabled check runs only when changed has no bit in 0xc00, while tag and onClick are
    // always checked; label adds no bits of its own.
    val dirty = (if ((changed and 0xc00) == 0) base or (if (composer.g(enabled)) 2048 else 1024) else base) or
        (if (composer.f(tag)) 16384 else 8192) or (if (composer.h(onClick)) 131072 else 65536)
    // 0x12493 keeps bit 1 plus the low bit of each argument's slot; the row is skipped only when
    // they equal 74898.
    if (composer.T(dirty and 1, (0x12493 and dirty) != 74898)) {
        if (!(1.0f > 0.0)) {
            q0.a_2.a("invalid weight; must be greater than zero")
        }
        val weighted = p0.g2_2.i(p0.h1_2(1.0f, true), 84f, 0.0f, 2)
        val enabledChanged = (dirty and 0x1c00) == 2048
        var layerBlock = composer.Q()
        val empty = p1.l_2.a
        if (enabledChanged || layerBlock === empty) {
            // The layer block captures enabled, so it is rebuilt when the enabled slot holds 2048.
            layerBlock = EnabledLayerBlock(enabled, 4)
            composer.n0(layerBlock)
        }
        val layered = k2.z.o(weighted, layerBlock as dk.c_2)
        val corner = 16f
        val clipped = h2.g_2.b(layered, x0.e_2.b(corner))
        val colorsLocal = ChatTypography.localColors
        val clickable = j0.p_2.l(
            j0.p_2.h(
                j0.p_2.f(clipped, (composer.j(colorsLocal) as ChatColors).cardColor, k2.z.b),
                1f, AgentUiKt.borderColor(composer), x0.e_2.b(corner)
            ),
            enabled, null, null, onClick, 14
        )
        var semanticsBlock = composer.Q()
        if (semanticsBlock === empty) {
            // The semantics block takes no arguments and is created once.
            semanticsBlock = RowSemanticsBlock(29)
            composer.n0(semanticsBlock)
        }
        // Semantics and tag are applied after the click handling, and 12f padding goes on last.
        val rowModifier = p0.f_2.F(e3.j0_2.t(l3.q_2.b(clickable, false, semanticsBlock as dk.c_2), tag), 0.0f, 12f, 1)
        val verticalAlignment = d2.c_2.C
        val measurePolicy = p0.w_2.a(p0.k_2.h(8f, d2.c_2.x), verticalAlignment, composer, 54)
        val compositeKey = composer.T.hashCode()
        val localMap = composer.l()
        val materialized = d2.a_2.c(rowModifier, composer)
        val constructor = d3.g_2.b
        // Emits the row's layout node in place.
        composer.g0()
        if (composer.S) {
            composer.k(constructor)
        } else {
            composer.q0()
        }
        // The measure policy, local map, composite key and materialized modifier are all set on
        // the node before its children, the icon and the label, are emitted.
        p1.q_2.M(d3.g_2.f, measurePolicy, composer)
        p1.q_2.M(d3.g_2.e, localMap, composer)
        p1.q_2.A(composer, compositeKey, d3.g_2.g)
        p1.q_2.I(composer, d3.g_2.h)
        p1.q_2.M(d3.g_2.d, materialized, composer)
        l1.i1_2.b(
            icon, null, p0.g2_2.m(d2.o_2.a, 22f), (composer.j(colorsLocal) as ChatColors).iconTint, composer,
            ((dirty shr 6) and 0xe) or 0x1b0, 0
        )
        val textStyle = (composer.j(l1.r6_2.a) as l1.q6_2).n
        l1.f6_2.b(
            label, null, ChatTypography.textColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 1, 0, textStyle,
            composer, 6, 24576, 114682
        )
        // Closes the node opened by composer.g0.
        composer.p(true)
    } else {
        composer.W()
    }
    val scope = composer.u()
    if (scope != null) {
        scope.d = SettingRowRestart(label, icon, enabled, tag, onClick, changed, 2)
    }
}

/**
 * Emits a full-width container with one 52f text field per ProfileLinkKind, each showing the link
 * for that kind and passing edits to onChange.
 */
fun showProfileLinks(
    links: ProfileLinks,
    onChange: dk.c_2,
    modifier: d2.r_2,
    enabled: Boolean,
    composer: p1.p_2,
    changed: Int
) {
    composer.e0(-1396085542)
    // 0x180 is always set for modifier without calling any check on it.
    val dirty = changed or (if (composer.h(links)) 4 else 2) or (if (composer.h(onChange)) 32 else 16) or 0x180 or
        (if (composer.g(enabled)) 2048 else 1024)
    val usedModifier: d2.r_2
    if (composer.T(dirty and 1, (dirty and 0x493) != 1170)) {
        val colors = composer.j(ChatTypography.localColors) as ChatColors
        val base = d2.o_2.a
        val fullWidth = p0.g2_2.e(base, 1.0f)
        val measurePolicy = p0.w_2.a(p0.k_2.g(10f), d2.c_2.B, composer, 6)
        val compositeKey = composer.T.hashCode()
        val localMap = composer.l()
        val materialized = d2.a_2.c(fullWidth, composer)
        val constructor = d3.g_2.b
        // Emits the container's layout node in place.
        composer.g0()
        if (composer.S) {
            composer.k(constructor)
        } else {
            composer.q0()
        }
        p1.q_2.M(d3.g_2.f, measurePolicy, composer)
        p1.q_2.M(d3.g_2.e, localMap, composer)
        p1.q_2.A(composer, compositeKey, d3.g_2.g)
        p1.q_2.I(composer, d3.g_2.h)
        p1.q_2.M(d3.g_2.d, materialized, composer)
        composer.c0(1909966266)
        val kinds = ProfileLinkKind.entries
        val kindIterator = bl.h_2(kinds, 8)
        var index = 0
        while (kindIterator.hasNext()) {
            val element = kindIterator.next()
            val nextIndex = index + 1
            if (index < 0) {
                fk.b_2.D0()
                throw NullPointerException()
            }
            val kind = element as ProfileLinkKind
            val isLast = index == fk.b_2.S(kinds)
            // A kind with no link is shown as an empty field.
            var value = links.getLink(kind)
            if (value == null) {
                value = ""
            }
            val fieldModifier = e3.j0_2.t(
                p0.g2_2.i(p0.g2_2.e(base, 1.0f), 52f, 0.0f, 2),
                "profile.links.${kind.key}"
            )
            val kindChanged = composer.d(kind.ordinal)
            var semantics = composer.Q()
            val empty = p1.l_2.a
            if (kindChanged || semantics === empty) {
                // The semantics block is rebuilt when composer.d reports the kind's ordinal as
                // changed.
                semantics = LinkFieldSemantics(kind, 18)
                composer.n0(semantics)
            }
            val semanticModifier = l3.q_2.b(fieldModifier, false, semantics as dk.c_2)
            val shape = x0.e_2.b(14f)
            val textStyle = o3.p0_2.a(
                (composer.j(l1.r6_2.a) as l1.q6_2).j, 0L, 0L, null, null, 0L, null, nm.b_2.v(22), null,
                null, 16646143
            )
            val ordinal = kind.ordinal
            var keyboardType = 5
            // Maps ordinal to keyboardType: 2 and 4 give 5, 5 gives 4, and every other ordinal
            // gives 2.
            if (ordinal != 2 && ordinal != 4) {
                keyboardType = if (ordinal != 5) 2 else 4
            }
            // The last field finishes input, the others move on to the next one.
            val imeAction = if (isLast) 7 else 6
            val keyboardOptions = y0.q0_2(0, keyboardType, imeAction, 113)
            val fieldColor = colors.fieldColor
            val mutedColor = colors.mutedColor
            val fieldColors = l1.x2_2.d(
                0L, 0L, fieldColor, fieldColor, fieldColor, 0L, colors.accentColor, mutedColor, composer,
                2147477391
            )
            val onChangeChanged = (dirty and 0x70) == 32
            // The change handler captures onChange, links and kind, so a new links value rebuilds
            // it.
            val valueChanged = composer.h(links) or onChangeChanged or composer.d(kind.ordinal)
            var onValueChange = composer.Q()
            if (valueChanged || onValueChange === empty) {
                onValueChange = a2.i_2(onChange, links, kind, 25)
                composer.n0(onValueChange)
            }
            l1.i3_2.a(
                value, onValueChange as dk.c_2, semanticModifier, enabled, textStyle, null,
                x1.i_2.c(-1089771096, LinkFieldSlot(kind, 0), composer),
                x1.i_2.c(857959337, LinkFieldSlot(kind, 1), composer), false, null, keyboardOptions, null, true, 0,
                0, shape, fieldColors, composer,
                (dirty and 0x1c00) or 0x6c00000, 12582912, 1932880
            )
            index = nextIndex
        }
        composer.p(false)
        composer.p(true)
        // usedModifier is base on the rendering path and the original modifier on the skip path;
        // modifier itself is never applied to the container, and usedModifier goes only to the
        // stored scope object.
        usedModifier = base
    } else {
        composer.W()
        usedModifier = modifier
    }
    val scope = composer.u()
    if (scope != null) {
        scope.d = LinksEditorRestart(links, onChange, usedModifier, enabled, changed, 2)
    }
}

/**
 * Shows a sheet for entering profile links, with the same saving rule and save result effect as
 * the links card, and a dismiss action built from vm, onDone and justSaved.
 */
fun showLinksPrompt(
    vm: MainViewModel,
    state: AppState,
    onDone: dk.a_2,
    composer: p1.p_2,
    changed: Int
) {
    composer.e0(-1973616776)
    val dirty = changed or (if (composer.h(vm)) 4 else 2) or (if (composer.h(state)) 32 else 16) or
        (if (composer.h(onDone)) 256 else 128)
    if (composer.T(dirty and 1, (dirty and 0x93) != 146)) {
        // With an empty key array, the prompt state is produced from PromptStateInit and has
        // nothing to be keyed on.
        val keys = arrayOf<Any?>()
        var init = composer.Q()
        val empty = p1.l_2.a
        if (init === empty) {
            init = PromptStateInit(26)
            composer.n0(init)
        }
        val promptState = a2.v_2.f(keys, init as dk.a_2, composer, 384)
        var savedHolder = composer.Q()
        if (savedHolder === empty) {
            savedHolder = p1.q_2.E(false)
            composer.n0(savedHolder)
        }
        val justSaved = savedHolder as p1.t0_2<*>
        val saving = justSaved.value as Boolean || state.pendingSaves.contains("profile")
        val sheetState = l1.o2_2.f(6, 2, composer)
        val sheetColor = ChatTypography.sheetColor(composer)
        val contentColor = AgentUiKt.contentColor(composer)
        val modifier = e3.j0_2.t(d2.o_2.a, "links.prompt")
        // Dismiss is rebuilt when composer.h(vm) is true or onDone's slot holds 256.
        val dismissChanged = composer.h(vm) or ((dirty and 0x380) == 256)
        var dismiss = composer.Q()
        if (dismissChanged || dismiss === empty) {
            dismiss = PromptDismissAction(vm, onDone, justSaved, 6)
            composer.n0(dismiss)
        }
        l1.o2_2.a(
            dismiss as dk.a_2, modifier, sheetState, 0.0f, false, null, sheetColor, contentColor, 0.0f, 0L, null, null,
            null,
            x1.i_2.c(-1460568490, LinksPromptContent(state, promptState, saving, vm, onDone, justSaved), composer),
            composer, 48, 7992
        )
        val saveResult = state.saveResults.get("profile")
        val stateChanged = composer.h(state)
        var effect = composer.Q()
        if (stateChanged || effect === empty) {
            // The effect is the same type as the card's but built with 1 as its last argument, and
            // it is keyed on the current "profile" save result.
            effect = ProfileSaveEffect(state, justSaved, null, 1)
            composer.n0(effect)
        }
        p1.q_2.g(effect as dk.e_2, saveResult, composer)
    } else {
        composer.W()
    }
    val scope = composer.u()
    if (scope != null) {
        scope.d = ScreenDoneRestart(vm, state, onDone, changed, 3)
    }
}

/**
 * Emits a 48f button labelled ButtonLabels.enableLabel that is disabled while busy is true.
 */
fun showEnableButton(
    busy: Boolean,
    onClick: dk.a_2,
    composer: p1.p_2,
    changed: Int
) {
    composer.e0(-1163516880)
    val dirty = (if (composer.g(busy)) 4 else 2) or changed or (if (composer.h(onClick)) 32 else 16)
    // 0x13 keeps bits 1, 2 and 16; the button is skipped only when they equal 18, i.e.
    // composer.g(busy) and composer.h(onClick) were both false.
    if (composer.T(dirty and 1, (dirty and 0x13) != 18)) {
        val modifier = p0.g2_2.i(d2.o_2.a, 48f, 0.0f, 2)
        l1.x3.l(
            onClick, modifier, !busy, null, l1.t.g(0L, AgentUiKt.contentColor(composer), 0L, composer, 13), null,
            ButtonLabels.enableLabel, composer, ((dirty shr 3) and 0xe) or 0x30000030, 488
        )
    } else {
        composer.W()
    }
    val scope = composer.u()
    if (scope != null) {
        scope.d = EnableButtonRestart(busy, onClick, changed)
    }
}
