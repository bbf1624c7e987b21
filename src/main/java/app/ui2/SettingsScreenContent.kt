/*
 * Renders one of five settings and photo sections in a single invoke call, choosing the section by
 * an integer tag that each public constructor fixes. Each constructor packs its own arguments into
 * the same four untyped slots in a different order, and invoke casts them back for that tag, so a
 * constructor and its branch must agree on slot use. Every branch first asks composer.T whether to
 * emit anything and otherwise calls composer.W. Click handlers are cached through composer.Q and
 * composer.n0. A handler is rebuilt only when an input check reports a change or the cached value
 * is p1.l_2.a.
 */
package app.ui2

import ai.impo.android.R
import android.content.Context
import core.AppUiState
import core.AppViewModel
import core.PhotoLoader
import kotlin.jvm.functions.Function3
import model.SharedPhoto
import prefs.NotificationSettings

/**
 * tag selects the branch in invoke, and flag is passed through unchanged while each branch reads
 * it its own way. It sets the "Saving…" label in tag 0, picks the empty-list text in tag 1, goes
 * to wr in tag 2, turns the notifications subtitle to "Off on this phone" when false in tag 3, and
 * decides between enable button and settings link in tag 4. The other four fields are untyped
 * slots whose meaning depends on tag.
 */
class SettingsScreenContent private constructor(
    @JvmField val tag: Int,
    @JvmField val flag: Boolean,
    @JvmField val captured: Any?,
    @JvmField val state: Any?,
    @JvmField val callbackA: Any?,
    @JvmField val callbackB: Any?,
) : Function3<Any?, Any?, Any?, Unit> {

    /**
     * Tag 2 slot layout: captured is refresh, state is onChange, callbackA is viewModel, callbackB
     * is appState.
     */
    constructor(appState: AppUiState, refresh: String, flag: Boolean, viewModel: AppViewModel, onChange: Function1<*, *>) :
        this(2, flag, refresh, onChange, viewModel, appState)

    /**
     * Tag 1 slot layout: captured is the photo list, state is title, callbackA is onSeeAll,
     * callbackB is familyHandle.
     */
    constructor(list: List<*>, flag: Boolean, title: String, onSeeAll: Function0<*>, familyHandle: PhotoLoader) :
        this(1, flag, list, title, onSeeAll, familyHandle)

    /**
     * Tag 0 slot layout: captured is name, state is nameDraft, callbackA is viewModel, callbackB
     * is appState.
     */
    constructor(name: p1.t0_2, flag: Boolean, viewModel: AppViewModel, appState: AppUiState, nameDraft: p1.t0_2) :
        this(0, flag, name, nameDraft, viewModel, appState)

    /**
     * Tag 3 slot layout: captured is onNotifications, state is onAiData, callbackA is prefState,
     * callbackB is appState.
     */
    constructor(flag: Boolean, appState: AppUiState, onNotifications: Function1<*, *>, onAiData: Function1<*, *>, prefState: p1.t0_2) :
        this(3, flag, onNotifications, onAiData, prefState, appState)

    /**
     * Tag 4 slot layout: captured is notifGranted, state is openedSettings, callbackA is onEnable,
     * callbackB is context.
     */
    constructor(flag: Boolean, onEnable: m.i_2, context: Context, notifGranted: p1.t0_2, openedSettings: p1.t0_2) :
        this(4, flag, notifGranted, openedSettings, onEnable, context)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?) {
        when (tag) {
            0 -> {
                val name = captured as p1.t0_2
                val viewModel = callbackA as AppViewModel
                val appState = callbackB as AppUiState
                val nameDraft = state as p1.t0_2
                val composer = composerArg as p1.p_2
                val changed = changedArg as Int
                // The second argument is false only when bits 0 and 4 of changed equal exactly
                // 0x10. For example, changed = 16 gives 16 and 0x11 = 16, so false; changed = 17
                // gives 17, so true with first argument 1.
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    val value = name.value as String
                    val nameChanged = composer.f(name)
                    var onNameChange = composer.Q()
                    val empty = p1.l_2.a
                    // The name-change handler is rebuilt only when name reports a change or
                    // nothing usable is cached yet, so an unchanged name keeps the same handler
                    // instance.
                    if (nameChanged || onNameChange === empty) {
                        onNameChange = d_2(name, nameDraft, 2)
                        composer.n0(onNameChange)
                    }
                    val modifier = d2.o_2.a
                    val nameField = e3.j0_2.t(modifier, "profile.name")
                    // The enabled-style parameter receives !flag, so it flips to false while a
                    // save is in progress.
                    UiKit.TextInput(value, onNameChange as (String) -> Unit, "Your name", nameField, null, null, !flag,
                        y0.q0_2(2, 0, 0, 126), null, null, composer, 12586368, 816)
                    UiKit.SectionDivider(0, composer)
                    val label = if (flag) "Saving…" else "Save"
                    // The three checks are joined with a non-short-circuit or so that all of them
                    // run on every pass, even once one has already reported a change.
                    val saveInputsChanged = composer.h(viewModel) or composer.h(appState) or composer.f(name)
                    var onSave = composer.Q()
                    if (saveInputsChanged || onSave === empty) {
                        val action = cb.m_2(viewModel, appState, name, nameDraft, 2)
                        composer.n0(action)
                        onSave = action
                    }
                    // The button is enabled only when no save is running and the trimmed draft
                    // differs from the stored account name. For example, a draft of " Ana "
                    // against a stored "Ana" trims to equal and leaves it disabled.
                    UiKit.PrimaryButton(label, onSave as () -> Unit, e3.j0_2.t(modifier, "profile.name.save"),
                        !flag && (name.value as String).trim() != appState.account.name,
                        0L, false, 0, composer, 384, 112)
                    // "Saved" appears only while nameDraft holds true. Both branches open a group
                    // with c0 under distinct keys and share the p(false) below, so that pairing
                    // must stay intact when editing either branch.
                    if (nameDraft.value as Boolean) {
                        composer.c0(475330771)
                        UiKit.StatusText(6, 2, null, "Saved", composer)
                    } else {
                        composer.c0(1850368352)
                    }
                    composer.p(false)
                    MessageViews.SectionMessage(appState.sectionMessages["profile"], null, composer, 0, 2)
                } else {
                    composer.W()
                }
            }
            1 -> {
                val list = captured as List<*>
                val title = state as String
                val onSeeAll = callbackA as () -> Unit
                val familyHandle = callbackB as PhotoLoader
                val composer = composerArg as p1.p_2
                val changed = changedArg as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    val modifier = d2.o_2.a
                    // With no photos, an empty state and a share button are shown instead of the
                    // grid. flag picks "No shared photos yet" when true and "Loading photos…" when
                    // false.
                    if (list.isEmpty()) {
                        composer.c0(-1740845189)
                        PhotoViews.EmptyState(AppIcons.photos(), if (flag) "No shared photos yet" else "Loading photos…",
                            "Everyone in $title sees the photos you share. Originals stay on your phone.", composer, 0)
                        UiKit.SecondaryButton("Share your photos", onSeeAll, e3.j0_2.t(modifier, "familyMap.photos.share"),
                            false, null, false, composer, 390, 56)
                        composer.p(false)
                    } else {
                        composer.c0(-1740513241)
                        val spacing = 4f
                        // Column layout node, laid out by hand
                        val columnPolicy = p0.w_2.a(p0.k_2.g(spacing), d2.c_2.B, composer, 6)
                        val columnHash = composer.T.hashCode()
                        val columnLocals = composer.l()
                        val columnModifier = d2.a_2.c(modifier, composer)
                        val columnFactory = d3.g_2.b
                        composer.g0()
                        if (composer.S) {
                            composer.k(columnFactory)
                        } else {
                            composer.q0()
                        }
                        p1.q_2.M(d3.g_2.f, columnPolicy, composer)
                        p1.q_2.M(d3.g_2.e, columnLocals, composer)
                        p1.q_2.A(composer, columnHash, d3.g_2.g)
                        p1.q_2.I(composer, d3.g_2.h)
                        p1.q_2.M(d3.g_2.d, columnModifier, composer)
                        composer.c0(-822403873)
                        // Photos are split into rows of at most three. For example, 7 photos give
                        // rows of 3, 3 and 1.
                        for (row in list.chunked(3)) {
                            // Row layout node for up to three photos
                            val rowPolicy = p0.z1_2.a(p0.k_2.g(spacing), d2.c_2.w, composer, 6)
                            val rowHash = composer.T.hashCode()
                            val rowLocals = composer.l()
                            val rowModifier = d2.a_2.c(modifier, composer)
                            val rowFactory = d3.g_2.b
                            composer.g0()
                            if (composer.S) {
                                composer.k(rowFactory)
                            } else {
                                composer.q0()
                            }
                            p1.q_2.M(d3.g_2.f, rowPolicy, composer)
                            p1.q_2.M(d3.g_2.e, rowLocals, composer)
                            p1.q_2.A(composer, rowHash, d3.g_2.g)
                            p1.q_2.I(composer, d3.g_2.h)
                            p1.q_2.M(d3.g_2.d, rowModifier, composer)
                            composer.c0(-1911372842)
                            for (item in row) {
                                val photo = item as SharedPhoto
                                val image = photo.image
                                if (!(1.0f > 0.0)) {
                                    q0.a_2.a("invalid weight; must be greater than zero")
                                }
                                // Every cell, whether photo or filler, gets the same weight of
                                // 1.0f, so a short row keeps the same cell sizing as a full one.
                                val cellModifier = h2.g_2.b(p0.f_2.j(p0.h1_2(1.0f, true), 1.0f), x0.e_2.b(8f))
                                val photoChanged = composer.h(photo)
                                var semantics = composer.Q()
                                // The semantics lambda is cached per photo and is rebuilt only
                                // when this photo reports a change.
                                if (photoChanged || semantics === p1.l_2.a) {
                                    semantics = vb_2(photo, 0)
                                    composer.n0(semantics)
                                }
                                PhotoViews.PhotoThumbnail(familyHandle, image, 360,
                                    l3.q_2.b(cellModifier, false, semantics as (Any?) -> Unit), null, composer, 384, 16)
                            }
                            composer.p(false)
                            composer.c0(-1911363155)
                            // Fill the rest of a short row with empty cells
                            val n = 3 - row.size
                            var i = 0
                            while (i < n) {
                                if (!(1.0f > 0.0)) {
                                    q0.a_2.a("invalid weight; must be greater than zero")
                                }
                                p0.f_2.g(p0.h1_2(1.0f, true), composer)
                                ++i
                            }
                            composer.p(false)
                            // The p(true) closes the row node opened by g0 inside this loop
                            // iteration, after the p(false) closes the c0 group around the filler
                            // loop.
                            composer.p(true)
                        }
                        composer.p(false)
                        composer.p(true)
                        // "See all photos" is only reached in the non-empty branch, while the
                        // empty branch offers "Share your photos" with the same onSeeAll.
                        UiKit.SecondaryButton("See all photos", onSeeAll, e3.j0_2.t(modifier, "familyMap.photos.all"),
                            false, null, false, composer, 390, 56)
                        composer.p(false)
                    }
                } else {
                    composer.W()
                }
            }
            2 -> {
                val refresh = captured as String
                val viewModel = callbackA as AppViewModel
                val appState = callbackB as AppUiState
                val onChange = state as Function1<*, *>
                val composer = composerArg as p1.p_2
                val changed = changedArg as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    val horizontal = 22f
                    val contentPadding = p0.u1_2(horizontal, 16f, horizontal, 32f)
                    val arrangement = p0.k_2.g(4f)
                    val fillModifier = p0.g2_2.c
                    val inputsChanged = composer.f(refresh) or composer.h(viewModel) or composer.h(appState)
                    // The list content from wr depends on all five inputs, refresh, viewModel,
                    // appState, flag and onChange, so a change in any of them rebuilds it.
                    val anyChanged = inputsChanged or composer.g(flag) or composer.f(onChange)
                    var content = composer.Q()
                    if (anyChanged || content === p1.l_2.a) {
                        val items = wr(refresh, appState, flag, viewModel, onChange)
                        composer.n0(items)
                        content = items
                    }
                    vl.g_2.G(fillModifier, null, contentPadding, arrangement, null, null, false, null,
                        content as (Any?) -> Unit, composer, 24582, 490)
                } else {
                    composer.W()
                }
            }
            3 -> {
                val appState = callbackB as AppUiState
                val onNotifications = captured as Function1<*, *>
                val onAiData = state as Function1<*, *>
                val prefState = callbackA as p1.r2_2
                val composer = composerArg as p1.p_2
                val changed = changedArg as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    // Preferences are read only when needed, because a not-yet-loaded state with
                    // flag set short-circuits to "…".
                    val loaded = (prefState.value as NotificationSettings).loaded
                    val ellipsis = "…"
                    // Subtitle choice: not loaded with flag set gives "…"; flag false gives "Off
                    // on this phone"; otherwise the text is summarised from the channel states.
                    val notificationsSubtitle = if (!loaded && flag) {
                        "…"
                    } else {
                        val preferences = (prefState.value as NotificationSettings).preferences
                        val hasGroup = appState.hasGroup()
                        if (!flag) {
                            "Off on this phone"
                        } else {
                            // Each channel of notificationChannels(hasGroup) is looked up by its
                            // first component. States [true, true] give "All on", [true, false]
                            // give "Some off", and [false, false] give "All off". An empty channel
                            // list makes all() true and yields "All on".
                            val enabled = SettingsRows.notificationChannels(hasGroup).map { preferences.isEnabled(it.first) }
                            when {
                                enabled.all { it } -> "All on"
                                enabled.any { it } -> "Some off"
                                else -> "All off"
                            }
                        }
                    }
                    val notificationsIcon = AppIcons.notifications.value as q2.f_2
                    val notificationsChanged = composer.f(onNotifications)
                    var openNotifications = composer.Q()
                    val empty = p1.l_2.a
                    if (notificationsChanged || openNotifications === empty) {
                        openNotifications = vl_2(onNotifications, 19)
                        composer.n0(openNotifications)
                    }
                    SettingsRows.SettingsRow("Notifications", notificationsSubtitle, notificationsIcon, "notifications", false,
                        openNotifications as () -> Unit, composer, 3078, 16)
                    UiKit.SectionDivider(0, composer)
                    val aiDataSharing = appState.account.aiDataSharing
                    // aiDataSharing has three states: true gives "Allowed", false gives "Not
                    // allowed", and null gives the ellipsis.
                    val aiSubtitle = if (aiDataSharing != null) (if (aiDataSharing) "Allowed" else "Not allowed") else ellipsis
                    val privacyIcon = AppIcons.privacy()
                    val aiDataChanged = composer.f(onAiData)
                    var openAiData = composer.Q()
                    if (aiDataChanged || openAiData === empty) {
                        openAiData = vl_2(onAiData, 20)
                        composer.n0(openAiData)
                    }
                    SettingsRows.SettingsRow("Privacy & AI data", aiSubtitle, privacyIcon, "aiDataSharing", false,
                        openAiData as () -> Unit, composer, 3078, 16)
                    val voiceInput = appState.account.speechProvider
                    // The voice input row and the divider before it are emitted only when
                    // speechProvider is non-null. The null branch still opens and closes an empty
                    // c0 group under its own key.
                    if (voiceInput == null) {
                        composer.c0(-1231340295)
                        composer.p(false)
                    } else {
                        composer.c0(-1231340294)
                        UiKit.SectionDivider(0, composer)
                        val voiceTitle = nf.b2_2.S(R.string.settings_voice_input, composer)
                        // Only the exact provider value "doubao" selects its string resource. Any
                        // other non-null value falls to the second resource.
                        val voiceSubtitle = nf.b2_2.S(
                            if (voiceInput == "doubao") R.string.speech_input_doubao else R.string.speech_input_gemini,
                            composer
                        )
                        val microphoneIcon = AppIcons.microphone.value as q2.f_2
                        val voiceChanged = composer.f(onAiData)
                        var openVoice = composer.Q()
                        if (voiceChanged || openVoice === empty) {
                            openVoice = vl_2(onAiData, 21)
                            composer.n0(openVoice)
                        }
                        SettingsRows.SettingsRow(voiceTitle, voiceSubtitle, microphoneIcon, "voiceInput", false,
                            openVoice as () -> Unit, composer, 3072, 16)
                        composer.p(false)
                    }
                    UiKit.SectionDivider(0, composer)
                    val group = appState.group
                    // Precedence is an existing group first, then pending invites, then whether a
                    // group can be created. A group of 1 reads "name · 1 person" and a group of 4
                    // reads "name · 4 people".
                    val groupSubtitle = if (group != null) {
                        val count = group.memberCount
                        "${group.name} · ${if (count == 1) "1 person" else "$count people"}"
                    } else if (appState.groupInvites.isNotEmpty()) {
                        "You have a group invite"
                    } else if (appState.canCreateGroup) {
                        "Create a group to share a chat, Moments and gadgets"
                    } else {
                        "Join a group with an invite code"
                    }
                    val groupIcon = AppIcons.group()
                    val groupChanged = composer.f(onNotifications)
                    var openGroup = composer.Q()
                    if (groupChanged || openGroup === empty) {
                        openGroup = vl_2(onNotifications, 22)
                        composer.n0(openGroup)
                    }
                    SettingsRows.SettingsRow("Group", groupSubtitle, groupIcon, "family", true,
                        openGroup as () -> Unit, composer, 27654, 0)
                } else {
                    composer.W()
                }
            }
            else -> {
                // This branch serves tag 4, the only tag the constructors set that the branches
                // above do not match.
                val onEnable = callbackA as m.i_2
                val context = callbackB as Context
                val notifGranted: p1.r2_2 = captured as p1.t0_2
                val openedSettings = state as p1.t0_2
                val composer = composerArg as p1.p_2
                val changed = changedArg as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    // Column layout node, laid out by hand
                    val columnPolicy = p0.w_2.a(p0.k_2.g(8f), d2.c_2.B, composer, 6)
                    val columnHash = composer.T.hashCode()
                    val columnLocals = composer.l()
                    val modifier = d2.o_2.a
                    val columnModifier = d2.a_2.c(modifier, composer)
                    val columnFactory = d3.g_2.b
                    composer.g0()
                    if (composer.S) {
                        composer.k(columnFactory)
                    } else {
                        composer.q0()
                    }
                    p1.q_2.M(d3.g_2.f, columnPolicy, composer)
                    p1.q_2.M(d3.g_2.e, columnLocals, composer)
                    p1.q_2.A(composer, columnHash, d3.g_2.g)
                    p1.q_2.I(composer, d3.g_2.h)
                    p1.q_2.M(d3.g_2.d, columnModifier, composer)
                    val granted = notifGranted.value as Boolean
                    // Granted always shows "Allowed". Otherwise flag true shows "Not asked yet"
                    // and flag false shows "Off in Android settings".
                    val status = if (granted) "Allowed" else if (flag) "Not asked yet" else "Off in Android settings"
                    val bodyStyle = (composer.j(l1.r6_2.a) as l1.q6_2).j
                    l1.f6_2.b(status, e3.j0_2.t(modifier, "phone.notifications"), 0L, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, bodyStyle, composer, 48, 0, 131068)
                    val grantedNow = notifGranted.value as Boolean
                    val empty = p1.l_2.a
                    // The enable button appears only when permission is not granted and flag is
                    // set, and every other case shows the settings link. For example, not granted
                    // with flag false falls to the link, matching the "Off in Android settings"
                    // status.
                    if (!grantedNow && flag) {
                        composer.c0(-1882190824)
                        val launcherChanged = composer.h(onEnable)
                        var requestPermission = composer.Q()
                        if (launcherChanged || requestPermission === empty) {
                            requestPermission = g_2(onEnable, 3)
                            composer.n0(requestPermission)
                        }
                        UiKit.SecondaryButton("Enable notifications", requestPermission as () -> Unit, null, false, null,
                            false, composer, 196614, 28)
                        composer.p(false)
                    } else {
                        composer.c0(-1882185752)
                        val contextChanged = composer.h(context)
                        var openSettings = composer.Q()
                        if (contextChanged || openSettings === empty) {
                            // The settings handler also receives openedSettings, and it is rebuilt
                            // only when context reports a change.
                            openSettings = yr(context, openedSettings, 3)
                            composer.n0(openSettings)
                        }
                        UiKit.LinkButton("Open notification settings", null, null, null, true,
                            openSettings as () -> Unit, composer, 25014, 8)
                        composer.p(false)
                    }
                    composer.p(true)
                } else {
                    composer.W()
                }
            }
        }
    }
}
