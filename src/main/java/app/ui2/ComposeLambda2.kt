/*
 * Draws a dozen Compose UI fragments through one three-argument function object. Each constructor
 * stores a kind number and five untyped values. invoke dispatches on kind to one render method,
 * which casts those values back to the types it expects. The five fields mean different things for
 * each kind, so a constructor and its render method must agree on which slot holds what. Each
 * render method takes a composer from its second argument and a change mask from its third, runs
 * its body only when composer.T approves, and otherwise calls composer.W(). Click handlers go
 * through composer.n0, and the value from composer.Q() is reused unless a listed dependency
 * reports a change or that value is the empty marker.
 */
package app.ui2

import android.content.Context
import android.os.Build
import app.actions.ClickLambda
import app.ask.AskUiState
import app.ask.AskViewModel
import app.action.ActionLambda
import app.cards.CardLambda
import app.content.ContentLambda
import app.model.Author
import app.model.ChatItem
import app.model.CountryListLambda
import app.model.FamilyFeed
import app.model.FamilyOwner
import app.model.FamilyStatus
import app.model2.Gadget
import app.model.Memory
import app.model.OwnerChoices
import app.model.Place
import app.model.Recording
import app.model.RewindEntry
import app.model.SendState
import app.model.TimeZoneInfo
import app.viewmodel.ActionStatus
import app.core.MainViewModel
import app.viewmodel.StrandedBatch
import app.views.ViewLambda
import kotlin.jvm.functions.Function3

/**
 * Composable content shared by several screens; [kind] selects which one is rendered.
 */
class ComposeLambda2 : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Dispatch key read by invoke. Values 0 through 11 pick a named render method. Any other
     * value, including the 12 set by the owner-choices constructor, falls to renderOwnerSection.
     */
    private val kind: Int
    /**
     * state, text, owner, extra and callback hold differently typed data per kind. Each render
     * method casts them back, so a value stored in the wrong slot fails at the cast, not at
     * construction.
     */
    private val state: Any?
    private val text: Any?
    private val owner: Any?
    private val extra: Any?
    private val callback: Any?

    constructor(
        onSelect: (Any?) -> Unit,
        selected: String,
        countries: List<*>,
        suggested: List<*>,
        queryState: p1.t0_2,
    ) {
        // Kind 9 routes to renderCountrySheet. That method reads countries from state, selected
        // from text, onSelect from owner, suggested from extra and the query holder from callback,
        // matching these assignments.
        kind = 9
        state = countries
        text = selected
        owner = onSelect
        extra = suggested
        callback = queryState
    }

    /**
     * Stores 12, so invoke reaches its else branch and renderOwnerSection. Status lands in text
     * and onChoose in extra, which is where that method looks for them.
     */
    constructor(
        choices: OwnerChoices,
        busyFlags: BooleanArray,
        onDone: () -> Unit,
        onChoose: (Any?) -> Unit,
        status: ActionStatus,
    ) {
        kind = 12
        state = choices
        owner = busyFlags
        callback = onDone
        extra = onChoose
        text = status
    }

    /**
     * Kind 8 feeds renderAskCard: the view model in state, the nullable ui state in owner, the
     * send action in callback, the current question in text and its change handler in extra.
     */
    constructor(
        askModel: AskViewModel,
        uiState: AskUiState?,
        onSend: () -> Unit,
        question: String,
        onQuestionChange: (String) -> Unit,
    ) {
        kind = 8
        state = askModel
        owner = uiState
        callback = onSend
        text = question
        extra = onQuestionChange
    }

    /**
     * Generic form: the five arguments fill state, owner, extra, text and callback in that order,
     * and the caller supplies kind. renderChatCard reads its chat item, author, send state, label
     * and retry action from exactly these slots.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, kind: Int) {
        this.kind = kind
        state = first
        owner = second
        extra = third
        text = fourth
        callback = fifth
    }

    /**
     * Unlike the constructor above, the third argument goes to text and the fourth to extra. A
     * caller moving from one form to the other must reorder its arguments.
     */
    constructor(first: Any?, second: Any?, label: String?, third: Any?, fourth: Any?, kind: Int) {
        this.kind = kind
        state = first
        owner = second
        text = label
        extra = third
        callback = fourth
    }

    /**
     * Here the label comes first and goes to text, while the remaining four values fill state,
     * owner, extra and callback. renderTaskList and renderNoteItem both read text as a non-null
     * String.
     */
    constructor(label: String?, first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) {
        this.kind = kind
        text = label
        state = first
        owner = second
        extra = third
        callback = fourth
    }

    /**
     * Kind 3 feeds renderFamilyHome. Gadgets go in state, the group name in text, the add action
     * in callback, the per-gadget handler in owner and the palette in extra.
     */
    constructor(
        gadgets: List<*>,
        groupName: String,
        onAdd: () -> Unit,
        onGadget: (Gadget) -> Unit,
        palette: Palette,
    ) {
        kind = 3
        state = gadgets
        text = groupName
        callback = onAdd
        owner = onGadget
        extra = palette
    }

    /**
     * part1 is read only by renderChatCard, as its open action. Every method takes the composer
     * from part2 and the change mask from part3, and every method returns Unit.
     */
    override fun invoke(part1: Any?, part2: Any?, part3: Any?): Any? {
        return when (kind) {
            0 -> renderChatCard(part1, part2, part3)
            1 -> renderTaskList(part1, part2, part3)
            2 -> renderSheetSection(part1, part2, part3)
            3 -> renderFamilyHome(part1, part2, part3)
            4 -> renderMenu(part1, part2, part3)
            5 -> renderStrandedCard(part1, part2, part3)
            6 -> renderFamilyItem(part1, part2, part3)
            7 -> renderLabelDialog(part1, part2, part3)
            8 -> renderAskCard(part1, part2, part3)
            9 -> renderCountrySheet(part1, part2, part3)
            10 -> renderNotificationItem(part1, part2, part3)
            11 -> renderNoteItem(part1, part2, part3)
            else -> renderOwnerSection(part1, part2, part3)
        }
    }

    /**
     * Renders the location-label editor. It shows a text field bound to labelState, then Home,
     * Office and Clear chips, a note, and a Save button wired to the view model, entry id and both
     * state holders. It ends with the recording's distinct place lines under a divider when there
     * are any.
     */
    private fun renderLabelDialog(part1: Any?, part2: Any?, part3: Any?): Any? {
        val labelState = state as p1.t0_2
        val viewModel = owner as MainViewModel
        val entryId = text as String
        val recording = extra as Recording?
        val dialogState = callback as p1.t0_2
        val composer = part2 as p1.p_2
        val changed = part3 as Int
        // composer.T gets false as its second argument only when changed masked with 0x11 equals
        // 16. For example, changed 16 gives 16 and so false, while 0, 1 or 17 give true. When T
        // returns false, the body is skipped and composer.W() runs instead.
        if (composer.T(changed and 1, (changed and 0x11) != 16)) {
            val value = labelState.value as String
            val baseModifier = d2.o_2.a
            val fieldModifier = e3.j0_2.t(baseModifier, "echo.label.input")
            val labelChanged = composer.f(labelState)
            var onChange = composer.Q()
            val empty = p1.l_2.a
            // The change handler is rebuilt only when labelState reports a change or the value
            // from composer.Q() is the empty marker. Otherwise that earlier object is passed on
            // unchanged.
            if (labelChanged || onChange === empty) {
                onChange = TextChangeLambda(5, labelState)
                composer.n0(onChange)
            }
            RewindUi.LabeledField(
                value, onChange as (String) -> Unit, "Location label", fieldModifier, false,
                "Home, Office, or another place", composer, 200064, 16,
            )
            val rowPolicy = p0.z1_2.a(p0.k_2.g(8f), d2.c_2.w, composer, 6)
            val keyHash = composer.T.hashCode()
            val locals = composer.l()
            val materialized = d2.a_2.c(baseModifier, composer)
            val factory = d3.g_2.b
            // This g0 call pairs with the composer.p(true) after the Clear chip. The three chips
            // between them are emitted with rowPolicy, locals, keyHash and materialized supplied
            // by the p1.q_2 calls that follow the composer.S branch.
            composer.g0()
            if (composer.S) {
                composer.k(factory)
            } else {
                composer.q0()
            }
            p1.q_2.M(d3.g_2.f, rowPolicy, composer)
            p1.q_2.M(d3.g_2.e, locals, composer)
            p1.q_2.A(composer, keyHash, d3.g_2.g)
            p1.q_2.I(composer, d3.g_2.h)
            p1.q_2.M(d3.g_2.d, materialized, composer)
            // Home and Office are marked selected by exact, case-sensitive comparison with the
            // current label. A label of home in lower case, or Home with a trailing space, selects
            // neither chip.
            val isHome = (labelState.value as String) == "Home"
            val homeChanged = composer.f(labelState)
            var onHome = composer.Q()
            if (homeChanged || onHome === empty) {
                onHome = StateClickLambda(11, labelState)
                composer.n0(onHome)
            }
            RewindUi.ChoiceChip("Home", isHome, onHome as () -> Unit, null, false, composer, 6, 24)
            val isOffice = (labelState.value as String) == "Office"
            val officeChanged = composer.f(labelState)
            var onOffice = composer.Q()
            if (officeChanged || onOffice === empty) {
                onOffice = StateClickLambda(12, labelState)
                composer.n0(onOffice)
            }
            RewindUi.ChoiceChip("Office", isOffice, onOffice as () -> Unit, null, false, composer, 6, 24)
            // Clear is passed false as its selected flag in every case. Its handler, like the two
            // above, is rebuilt only on a labelState change or an empty slot.
            val clearChanged = composer.f(labelState)
            var onClear = composer.Q()
            if (clearChanged || onClear === empty) {
                onClear = StateClickLambda(13, labelState)
                composer.n0(onClear)
            }
            RewindUi.ChoiceChip("Clear", false, onClear as () -> Unit, null, false, composer, 54, 24)
            composer.p(true)
            l1.f6_2.b(
                "This is your annotation. Device location and transcript text stay unchanged. Leave blank to remove the label.",
                null, AppTheme.mutedColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                o3.p0_2.a(
                    (composer.j(l1.r6_2.a) as l1.q6_2).j, 0L, 0L, null, null, 0L, null, nm.b_2.v(24), null, null,
                    16646143,
                ),
                composer, 6, 0, 131066,
            )
            // Save's handler is rebuilt when composer.h reports a change in the view model or
            // composer.f reports one in the entry id or labelState. The handler is built with
            // dialogState as well, and kind 20 selects the ActionLambda variant.
            val saveChanged = composer.h(viewModel) or composer.f(entryId) or composer.f(labelState)
            var onSave = composer.Q()
            if (saveChanged || onSave === empty) {
                val action = ActionLambda(viewModel, entryId, labelState, dialogState, 20)
                composer.n0(action)
                onSave = action
            }
            AppTheme.PrimaryButton(
                390, 24, e3.j0_2.t(baseModifier, "echo.label.save"), onSave as () -> Unit, "Save", composer, null,
                false,
            )
            // Distinct place descriptions of the recording, or null when there are none.
            var places: List<String>? = null
            // Each Place becomes its non-null name, city and region with repeats dropped, joined
            // by a comma and space, and the resulting lines are deduplicated. For name Cafe, city
            // Lyon and region Lyon, the line is "Cafe, Lyon", and two such places still give one
            // line. A place with all three fields null adds an empty line. An empty list leaves
            // places null.
            if (recording != null) {
                val placeList = recording.places
                if (placeList != null) {
                    val items = placeList.items
                    if (items != null) {
                        val lines = (items as Iterable<*>).map { item ->
                            val place = item as Place
                            listOfNotNull(place.name, place.city, place.region).distinct().joinToString(", ")
                        }.distinct()
                        if (lines.isNotEmpty()) {
                            places = lines
                        }
                    }
                }
            }
            // Both branches call composer.c0 with their own number and end with composer.p(false).
            // The non-null branch opens a second group for the loop, so it ends with two p(false)
            // calls to keep the group calls balanced.
            if (places == null) {
                composer.c0(545363682)
                composer.p(false)
            } else {
                composer.c0(545363683)
                l1.x3.e(null, 0.0f, AppTheme.dividerColor(composer), composer, 0, 3)
                composer.c0(-1922067772)
                for (line in places) {
                    l1.f6_2.b(
                        line, null, AppTheme.textColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        (composer.j(l1.r6_2.a) as l1.q6_2).j, composer, 0, 0, 131066,
                    )
                }
                composer.p(false)
                composer.p(false)
            }
        } else {
            composer.W()
        }
        return Unit
    }

    /**
     * Renders the Ask card: a title, a field row with a send button, and the latest request with
     * its delivery status when one exists. Below these comes one status line chosen by precedence:
     * checking first, then an error, then sending, then the default hint.
     */
    private fun renderAskCard(part1: Any?, part2: Any?, part3: Any?): Any? {
        val askModel = state as AskViewModel
        val uiState = owner as AskUiState?
        val onSend = callback as () -> Unit
        val question = text as String
        val onQuestionChange = extra as (String) -> Unit
        val composer = part2 as p1.p_2
        val changed = part3 as Int
        if (composer.T(changed and 1, (changed and 0x11) != 16)) {
            val typography = l1.r6_2.a
            val titleStyle = (composer.j(typography) as l1.q6_2).h
            l1.f6_2.b(
                "Ask about your life", null, AppTheme.textColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0,
                0, titleStyle, composer, 6, 0, 131066,
            )
            val baseModifier = d2.o_2.a
            val fill = p0.g2_2.e(baseModifier, 1.0f)
            // smallSize is used twice: for the field row's shape here and later as the size passed
            // for the checking indicator, so changing it affects both.
            val smallSize = 14f
            val fieldRowModifier = p0.f_2.H(
                j0.p_2.f(h2.g_2.b(fill, x0.e_2.b(smallSize)), AppTheme.fieldColor(composer), k2.z.b),
                12f, 0.0f, 0.0f, 0.0f, 14,
            )
            val center = d2.c_2.x
            val rowArrangement = p0.k_2.a
            val rowPolicy = p0.z1_2.a(rowArrangement, center, composer, 48)
            val keyHash = composer.T.hashCode()
            val locals = composer.l()
            val materialized = d2.a_2.c(fieldRowModifier, composer)
            val factory = d3.g_2.b
            // This g0 call pairs with the composer.p(true) after the send button. The field and
            // button are the two children emitted between them.
            composer.g0()
            if (composer.S) {
                composer.k(factory)
            } else {
                composer.q0()
            }
            val setMeasurePolicy = d3.g_2.f
            p1.q_2.M(setMeasurePolicy, rowPolicy, composer)
            val setLocals = d3.g_2.e
            p1.q_2.M(setLocals, locals, composer)
            val setKeyHash = d3.g_2.g
            p1.q_2.A(composer, keyHash, setKeyHash)
            val reuse = d3.g_2.h
            p1.q_2.I(composer, reuse)
            val setModifier = d3.g_2.d
            p1.q_2.M(setModifier, materialized, composer)
            if (!(1.0f > 0.0)) {
                q0.a_2.a("invalid weight; must be greater than zero")
            }
            val fieldModifier = e3.j0_2.t(p0.h1_2(1.0f, true), "mine.ask.field")
            val keyboardOptions = y0.q0_2(0, 0, 4, 119)
            val sendChanged = composer.f(onSend)
            var onImeSend = composer.Q()
            val empty = p1.l_2.a
            // The keyboard action wraps onSend in KeyboardActionLambda kind 1 and is rebuilt only
            // when onSend reports a change. The IME action is therefore built from the same send
            // function the button receives.
            if (sendChanged || onImeSend === empty) {
                onImeSend = KeyboardActionLambda(1, onSend)
                composer.n0(onImeSend)
            }
            val keyboardAction = onImeSend as (Any?) -> Unit
            val keyboardActions = y0.p0_2(null, null, keyboardAction, 31)
            val transparent = k2.t.f
            val colors = l1.u5.c(transparent, transparent, transparent, transparent, composer)
            l1.z5_2.a(
                question, onQuestionChange, fieldModifier, false, null, ComposableSingletons.askPlaceholder, null,
                keyboardOptions, keyboardActions, true, 0, 0, null, colors, composer, 12582912,
            )
            // The send button is enabled only when all three hold: the question has a non-blank
            // character, uiState is null or not sending, and the model is not checking. For
            // example, a question of two spaces, or any active check, disables it.
            l1.x3.l(
                onSend, null, !question.isBlank() && (uiState == null || !uiState.sending) && !askModel.isChecking(),
                null, null, null, ComposableSingletons.sendButtonContent, composer, 805306368, 506,
            )
            composer.p(true)
            // A null sendState() skips the request echo entirely. Otherwise the request's question
            // is shown, a Sending… hint follows while isSending() is true, and DeliveryStatus gets
            // a retry handler built with AskActionLambda kind 0.
            val sendState = askModel.sendState()
            if (sendState == null) {
                composer.c0(1914499294)
                composer.p(false)
            } else {
                val request = sendState.request
                composer.c0(1914499295)
                val questionText = request.question
                val bodyStyle = (composer.j(typography) as l1.q6_2).k
                l1.f6_2.b(
                    questionText, null, AppTheme.textColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    bodyStyle, composer, 0, 0, 131066,
                )
                // Both branches open a group with a distinct number, and the single p(false) below
                // closes whichever one was taken.
                if (request.isSending()) {
                    composer.c0(382242841)
                    CommonUi.HintText(6, 2, null, "Sending\u2026", composer)
                } else {
                    composer.c0(-1035358439)
                }
                composer.p(false)
                val modelChanged = composer.h(askModel)
                var onRetry = composer.Q()
                if (modelChanged || onRetry === empty) {
                    onRetry = AskActionLambda(askModel, 0)
                    composer.n0(onRetry)
                }
                ChatUi.DeliveryStatus(request, onRetry as () -> Unit, composer, 0)
                composer.p(false)
            }
            // Exactly one status line is drawn. isChecking wins over any error, an error wins over
            // a send in progress, and the default hint shows otherwise. A null uiState skips both
            // the error and sending branches.
            if (askModel.isChecking()) {
                composer.c0(1447244085)
                val checkingModifier = e3.j0_2.t(baseModifier, "mine.ask.checking")
                val checkingPolicy = p0.z1_2.a(p0.k_2.g(8f), center, composer, 54)
                val checkingHash = composer.T.hashCode()
                val checkingLocals = composer.l()
                val checkingMaterialized = d2.a_2.c(checkingModifier, composer)
                composer.g0()
                if (composer.S) {
                    composer.k(factory)
                } else {
                    composer.q0()
                }
                p1.q_2.M(setMeasurePolicy, checkingPolicy, composer)
                p1.q_2.M(setLocals, checkingLocals, composer)
                p1.q_2.A(composer, checkingHash, setKeyHash)
                p1.q_2.I(composer, reuse)
                p1.q_2.M(setModifier, checkingMaterialized, composer)
                // The indicator is sized with smallSize, 14f, and coloured with the theme accent.
                // It shares its row with the Checking your account… hint.
                l1.t3_2.a(
                    p0.g2_2.m(baseModifier, smallSize), AppTheme.accentColor(composer), 2f, 0L, 0, 0.0f, composer,
                    390, 56,
                )
                CommonUi.HintText(6, 2, null, "Checking your account\u2026", composer)
                composer.p(true)
                composer.p(false)
            } else if (uiState?.error != null) {
                composer.c0(1447254647)
                val errorPolicy = p0.z1_2.a(rowArrangement, center, composer, 48)
                val errorHash = composer.T.hashCode()
                val errorLocals = composer.l()
                val errorMaterialized = d2.a_2.c(baseModifier, composer)
                composer.g0()
                if (composer.S) {
                    composer.k(factory)
                } else {
                    composer.q0()
                }
                p1.q_2.M(setMeasurePolicy, errorPolicy, composer)
                p1.q_2.M(setLocals, errorLocals, composer)
                p1.q_2.A(composer, errorHash, setKeyHash)
                p1.q_2.I(composer, reuse)
                p1.q_2.M(setModifier, errorMaterialized, composer)
                // The error row pairs the message, tagged mine.ask.failed, with a retry button
                // tagged mine.ask.retry. That button's handler is AskActionLambda kind 1, distinct
                // from the kind 0 handler passed to DeliveryStatus above.
                val error = uiState.error
                if (!(1.0f > 0.0)) {
                    q0.a_2.a("invalid weight; must be greater than zero")
                }
                CommonUi.HintText(0, 0, e3.j0_2.t(p0.h1_2(1.0f, true), "mine.ask.failed"), error, composer)
                val modelChanged = composer.h(askModel)
                var onRetry = composer.Q()
                if (modelChanged || onRetry === empty) {
                    onRetry = AskActionLambda(askModel, 1)
                    composer.n0(onRetry)
                }
                // Retry's enabled flag is computed from isChecking() on this pass, and its label
                // content is built from ViewLambda kind 9 with the model.
                l1.x3.l(
                    onRetry as () -> Unit, e3.j0_2.t(baseModifier, "mine.ask.retry"), !askModel.isChecking(), null,
                    null, null, x1.i_2.c(-825440564, ViewLambda(askModel, 9), composer), composer, 805306416, 504,
                )
                composer.p(true)
                composer.p(false)
            } else if (uiState != null && uiState.sending) {
                composer.c0(1447266960)
                CommonUi.HintText(6, 2, null, "Sending to Main Chat\u2026", composer)
                composer.p(false)
            } else {
                composer.c0(1447268614)
                CommonUi.HintText(
                    6, 2, null, "Impo answers in your own Main Chat, using the photos indexed on this phone.",
                    composer,
                )
                composer.p(false)
            }
        } else {
            composer.W()
        }
        return Unit
    }

    /**
     * Shows label as notice text whose click handler captures scope, both state holders and the
     * view model. It is rebuilt when any of those four reports a change.
     */
    private fun renderNoteItem(part1: Any?, part2: Any?, part3: Any?): Any? {
        val label = text as String
        val selectedState = state as p1.t0_2
        val scope = owner as ok.x_2
        val visibleState = extra as p1.t0_2
        val viewModel = callback as MainViewModel
        val composer = part2 as p1.p_2
        val changed = part3 as Int
        if (composer.T(changed and 1, (changed and 0x11) != 16)) {
            val depsChanged = composer.f(selectedState) or composer.h(scope) or composer.f(visibleState) or
                composer.h(viewModel)
            var onClick = composer.Q()
            if (depsChanged || onClick === p1.l_2.a) {
                onClick = NoteClickLambda(scope, selectedState, viewModel, visibleState)
                composer.n0(onClick)
            }
            AppTheme.NoticeText(label, onClick as () -> Unit, composer, 0, 0)
        } else {
            composer.W()
        }
        return Unit
    }

    /**
     * Builds one content block from the chat item, send state, label, author and open action, then
     * places it in one of two ways. When a chat item exists, the block goes to MessageCard, tagged
     * conversation.author followed by the author id. Otherwise it goes in a full-width column
     * followed by the delivery status when a send state exists.
     */
    private fun renderChatCard(part1: Any?, part2: Any?, part3: Any?): Any? {
        val baseModifier = d2.o_2.a
        val chatItem = state as ChatItem?
        val author = owner as Author
        val sendState = extra as SendState?
        val label = text as String
        val onRetry = callback as () -> Unit
        val onOpen = part1 as () -> Unit
        val composer = part2 as p1.p_2
        var changed = part3 as Int
        // Unlike the other methods, this one also tracks onOpen. When the bits worth 2 and 4 are
        // both clear, it adds 4 if composer.h(onOpen) is true and 2 otherwise. The gate then
        // compares changed masked with 0x13 against 18. Example: 0 with h false becomes 2, and 2
        // masked is 2, so T gets true; 16 with h false becomes 18, so T gets false.
        if ((changed and 6) == 0) {
            changed = changed or (if (composer.h(onOpen)) 4 else 2)
        }
        if (composer.T(changed and 1, (changed and 0x13) != 18)) {
            val content = x1.i_2.c(
                148358485, CardLambda(chatItem, sendState, label, author, onOpen, 1), composer,
            )
            if (chatItem != null) {
                composer.c0(1648894062)
                // The tag joins conversation.author with author.id as written, so an author with
                // id 42 gets conversation.author.42.
                ChatUi.MessageCard(
                    chatItem, e3.j0_2.t(baseModifier, "conversation.author." + author.id), content, composer, 384,
                )
                composer.p(false)
            } else {
                composer.c0(1648897552)
                val modifier = p0.f_2.H(p0.g2_2.e(baseModifier, 1.0f), ChatUi.cardPadding, 0.0f, 0.0f, 0.0f, 14)
                val alignment = d2.c_2.D
                // This column pairs composer.g0 with the composer.p(true) near the end of the
                // branch. The content block and the optional delivery status are its children.
                val columnPolicy = p0.w_2.a(p0.k_2.c, alignment, composer, 48)
                val keyHash = composer.T.hashCode()
                val locals = composer.l()
                val materialized = d2.a_2.c(modifier, composer)
                val factory = d3.g_2.b
                composer.g0()
                if (composer.S) {
                    composer.k(factory)
                } else {
                    composer.q0()
                }
                p1.q_2.M(d3.g_2.f, columnPolicy, composer)
                p1.q_2.M(d3.g_2.e, locals, composer)
                p1.q_2.A(composer, keyHash, d3.g_2.g)
                p1.q_2.I(composer, d3.g_2.h)
                p1.q_2.M(d3.g_2.d, materialized, composer)
                // content is invoked here with mask 6, the same block MessageCard receives in the
                // other branch.
                content.invoke(composer, 6)
                // The delivery status uses sendState.request and the onRetry from callback.
                // Without a send state, only an empty group with its own number is recorded.
                if (sendState != null) {
                    composer.c0(1520129230)
                    ChatUi.DeliveryStatus(sendState.request, onRetry, composer, 0)
                } else {
                    composer.c0(-120580308)
                }
                composer.p(false)
                composer.p(true)
                composer.p(false)
            }
        } else {
            composer.W()
        }
        return Unit
    }

    /**
     * Shows a recovery card for a pending task: a heading, the message in muted colour, a recover
     * button and any error recorded under createTask.
     */
    private fun renderTaskList(part1: Any?, part2: Any?, part3: Any?): Any? {
        val baseModifier = d2.o_2.a
        val message = text as String
        val viewModel = state as MainViewModel
        val focus = owner as i2.l_2
        val onNavigate = extra as (Any?) -> Unit
        val status = callback as ActionStatus
        val composer = part2 as p1.p_2
        val changed = part3 as Int
        if (composer.T(changed and 1, (changed and 0x11) != 16)) {
            val modifier = p0.f_2.D(baseModifier, 12f)
            val columnPolicy = p0.w_2.a(p0.k_2.c, d2.c_2.B, composer, 0)
            val keyHash = composer.T.hashCode()
            val locals = composer.l()
            val materialized = d2.a_2.c(modifier, composer)
            val factory = d3.g_2.b
            composer.g0()
            if (composer.S) {
                composer.k(factory)
            } else {
                composer.q0()
            }
            p1.q_2.M(d3.g_2.f, columnPolicy, composer)
            p1.q_2.M(d3.g_2.e, locals, composer)
            p1.q_2.A(composer, keyHash, d3.g_2.g)
            p1.q_2.I(composer, d3.g_2.h)
            p1.q_2.M(d3.g_2.d, materialized, composer)
            l1.f6_2.b(
                "A task is waiting to be recovered", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                (composer.j(l1.r6_2.a) as l1.q6_2).i, composer, 6, 0, 131070,
            )
            l1.f6_2.b(
                message, null, AppTheme.mutedColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 2, 0, null,
                composer, 0, 24576, 245754,
            )
            // The recover handler depends on the view model, focus and onNavigate. status is read
            // fresh on every pass, so busy and error changes reach the button and notice without
            // rebuilding the handler.
            val depsChanged = composer.h(viewModel) or composer.h(focus) or composer.f(onNavigate)
            var onRecover = composer.Q()
            if (depsChanged || onRecover === p1.l_2.a) {
                onRecover = ClickLambda(viewModel, focus, onNavigate, 6)
                composer.n0(onRecover)
            }
            // The string createTask keys both status.busy and status.errors. While it is in busy,
            // the button is disabled. The error lookup may give null, and that null is passed
            // straight to NoticeText.
            l1.x3.l(
                onRecover as () -> Unit, null, !status.busy.contains("createTask"), null, null, null,
                ComposableSingletons.recoverButtonContent, composer, 805306368, 506,
            )
            AppTheme.NoticeText(status.errors.get("createTask") as String?, null, composer, 0, 2)
            composer.p(true)
        } else {
            composer.W()
        }
        return Unit
    }

    /**
     * Renders a Rewind entry sheet: an avatar, summary and time row, the entry's own content, then
     * an Open original Rewind button whose handler captures onOpen, the entry and sheetState.
     */
    private fun renderSheetSection(part1: Any?, part2: Any?, part3: Any?): Any? {
        val baseModifier = d2.o_2.a
        val empty = p1.l_2.a
        val sheetState = state as p1.t0_2
        val onOpen = owner as (Any?) -> Unit
        val entry = extra as RewindEntry
        val avatars = text as AvatarSource
        val zone = callback as TimeZoneInfo?
        val composer = part2 as p1.p_2
        val changed = part3 as Int
        if (composer.T(changed and 1, (changed and 0x11) != 16)) {
            val fill = p0.g2_2.e(baseModifier, 1.0f)
            val padding = RewindUi.sheetPadding
            val padded = p0.f_2.H(fill, padding, 0.0f, padding, 30f, 2)
            val columnPolicy = p0.w_2.a(p0.k_2.g(16f), d2.c_2.B, composer, 6)
            val keyHash = composer.T.hashCode()
            val locals = composer.l()
            val materialized = d2.a_2.c(padded, composer)
            val factory = d3.g_2.b
            composer.g0()
            if (composer.S) {
                composer.k(factory)
            } else {
                composer.q0()
            }
            val setMeasurePolicy = d3.g_2.f
            p1.q_2.M(setMeasurePolicy, columnPolicy, composer)
            val setLocals = d3.g_2.e
            p1.q_2.M(setLocals, locals, composer)
            val setKeyHash = d3.g_2.g
            p1.q_2.A(composer, keyHash, setKeyHash)
            val reuse = d3.g_2.h
            p1.q_2.I(composer, reuse)
            val setModifier = d3.g_2.d
            p1.q_2.M(setModifier, materialized, composer)
            // The row sits inside the column. Its g0 pairs with the first composer.p(true) below,
            // and the column's with the last one.
            val rowPolicy = p0.z1_2.a(p0.k_2.g(12f), d2.c_2.x, composer, 54)
            val rowHash = composer.T.hashCode()
            val rowLocals = composer.l()
            val rowMaterialized = d2.a_2.c(baseModifier, composer)
            composer.g0()
            if (composer.S) {
                composer.k(factory)
            } else {
                composer.q0()
            }
            p1.q_2.M(setMeasurePolicy, rowPolicy, composer)
            p1.q_2.M(setLocals, rowLocals, composer)
            p1.q_2.A(composer, rowHash, setKeyHash)
            p1.q_2.I(composer, reuse)
            p1.q_2.M(setModifier, rowMaterialized, composer)
            val speakerId = entry.speakerId
            val timestamp = entry.timestamp
            // The avatar comes from avatars.avatarFor with the entry's speaker id and is drawn at
            // 26f. The summary text is built by RewindText.summary from the entry and the possibly
            // null zone.
            RewindItems.Avatar(avatars.avatarFor(speakerId), 26f, null, composer, 48, 4)
            RewindUi.SummaryLine(RewindText.summary(entry, zone), null, composer, 0)
            // The caption starts with Around when entry.kind is utterance and with Rewind for
            // every other kind, followed by a middle dot and the time. With a zone, the time is
            // formatted in zone.zone; without one, formatLocalTime formats it.
            l1.f6_2.b(
                (if (entry.kind == "utterance") "Around" else "Rewind") + " \u00b7 " +
                    (if (zone != null) RewindUi.formatTime(zone.zone, timestamp) else RewindItems.formatLocalTime(timestamp)),
                null, AppTheme.mutedColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                (composer.j(l1.r6_2.a) as l1.q6_2).n, composer, 0, 0, 131066,
            )
            composer.p(true)
            j1.w0_2.d(null, x1.i_2.c(-78046751, ContentLambda(entry, 16), composer), composer, 48, 1)
            // The open handler is rebuilt when sheetState, onOpen or the entry reports a change.
            // ClickLambda kind 7 receives all three.
            val depsChanged = composer.f(sheetState) or composer.f(onOpen) or composer.h(entry)
            var onOpenOriginal = composer.Q()
            if (depsChanged || onOpenOriginal === empty) {
                onOpenOriginal = ClickLambda(onOpen, entry, sheetState, 7)
                composer.n0(onOpenOriginal)
            }
            AppTheme.PrimaryButton(
                6, 28, null, onOpenOriginal as () -> Unit, "Open original Rewind", composer, null, false,
            )
            composer.p(true)
        } else {
            composer.W()
        }
        return Unit
    }

    /**
     * Lists the group's gadgets with dividers between rows and ends with an Add a gadget button.
     * An empty list shows an empty state naming the group, for example "No gadgets in Home group
     * yet".
     */
    private fun renderFamilyHome(part1: Any?, part2: Any?, part3: Any?): Any? {
        val baseModifier = d2.o_2.a
        val empty = p1.l_2.a
        val gadgets = state as List<*>
        val groupName = text as String
        val onAdd = callback as () -> Unit
        val onGadget = owner as (Any?) -> Unit
        val palette = extra as Palette
        val composer = part2 as p1.p_2
        val changed = part3 as Int
        if (composer.T(changed and 1, (changed and 0x11) != 16)) {
            // Both branches call c0 with their own number, and the p(false) after them closes
            // whichever was opened.
            if (gadgets.isEmpty()) {
                composer.c0(-1676699314)
                CommonUi.EmptyState(
                    AppIcons.gadget(), "No gadgets in " + groupName + " yet",
                    "Gadgets you add to the group show here, for everyone in it.", composer, 384,
                )
            } else {
                composer.c0(-437944328)
            }
            composer.p(false)
            composer.c0(-1676693479)
            // Each row passes the gadget id to composer.a0 and ends with the last p(false) in the
            // loop body. A divider comes before every row but the first, so three gadgets give two
            // dividers.
            gadgets.forEachIndexed { index, item ->
                val gadget = item as Gadget
                val gadgetId = gadget.id
                val online = gadget.online
                composer.a0(-248360362, gadgetId)
                if (index > 0) {
                    composer.c0(890784142)
                    l1.x3.e(null, 0.5f, AppTheme.dividerColor(composer), composer, 48, 1)
                } else {
                    composer.c0(890835075)
                }
                composer.p(false)
                val rowModifier = p0.g2_2.i(p0.g2_2.e(baseModifier, 1.0f), 48f, 0.0f, 2)
                val role = l3.k_2(0)
                // A row's click handler is rebuilt when onGadget or that gadget reports a change.
                // GadgetClickLambda kind 1 gets both.
                val clickChanged = composer.f(onGadget) or composer.h(gadget)
                var onClick = composer.Q()
                if (clickChanged || onClick === empty) {
                    onClick = GadgetClickLambda(onGadget, gadget, 1)
                    composer.n0(onClick)
                }
                val clickable = j0.p_2.l(rowModifier, false, null, role, onClick as () -> Unit, 11)
                // The semantics lambda has no dependencies, so it is created only when the slot
                // returns the empty marker.
                var semantics = composer.Q()
                if (semantics === empty) {
                    semantics = SemanticsLambda(21)
                    composer.n0(semantics)
                }
                val tagged = e3.j0_2.t(l3.q_2.b(clickable, true, semantics as (Any?) -> Unit), "familyMap.gadget")
                val center = d2.c_2.x
                val rowPolicy = p0.z1_2.a(p0.k_2.g(14f), center, composer, 54)
                val keyHash = composer.T.hashCode()
                val locals = composer.l()
                val materialized = d2.a_2.c(tagged, composer)
                val factory = d3.g_2.b
                composer.g0()
                if (composer.S) {
                    composer.k(factory)
                } else {
                    composer.q0()
                }
                val setMeasurePolicy = d3.g_2.f
                p1.q_2.M(setMeasurePolicy, rowPolicy, composer)
                val setLocals = d3.g_2.e
                p1.q_2.M(setLocals, locals, composer)
                val setKeyHash = d3.g_2.g
                p1.q_2.A(composer, keyHash, setKeyHash)
                val reuse = d3.g_2.h
                p1.q_2.I(composer, reuse)
                val setModifier = d3.g_2.d
                p1.q_2.M(setModifier, materialized, composer)
                CommonUi.ListIcon(AppIcons.gadget(), composer, 0)
                if (!(1.0f > 0.0)) {
                    q0.a_2.a("invalid weight; must be greater than zero")
                }
                val weight = p0.h1_2(1.0f, true)
                // The text column nests inside the row. Its g0 pairs with the first of the two
                // p(true) calls at the end of the loop body, and the row's g0 pairs with the
                // second.
                val columnPolicy = p0.w_2.a(p0.k_2.g(2f), d2.c_2.B, composer, 6)
                val columnHash = composer.T.hashCode()
                val columnLocals = composer.l()
                val columnMaterialized = d2.a_2.c(weight, composer)
                composer.g0()
                if (composer.S) {
                    composer.k(factory)
                } else {
                    composer.q0()
                }
                p1.q_2.M(setMeasurePolicy, columnPolicy, composer)
                p1.q_2.M(setLocals, columnLocals, composer)
                p1.q_2.A(composer, columnHash, setKeyHash)
                p1.q_2.I(composer, reuse)
                p1.q_2.M(setModifier, columnMaterialized, composer)
                val name = gadget.name
                val typography = l1.r6_2.a
                val nameStyle = (composer.j(typography) as l1.q6_2).h
                l1.f6_2.b(
                    name, null, palette.textColor, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, nameStyle, composer,
                    0, 24960, 110586,
                )
                // The location line appears only when the gadget has a location. It shows
                // location.label() in the secondary colour.
                val location = gadget.location
                val locationLabel: String?
                if (location != null) {
                    locationLabel = location.label()
                } else {
                    locationLabel = null
                }
                if (locationLabel == null) {
                    composer.c0(-1700991559)
                } else {
                    composer.c0(-1700991558)
                    val labelStyle = (composer.j(typography) as l1.q6_2).l
                    l1.f6_2.b(
                        locationLabel, null, palette.secondaryColor, 0L, null, null, 0L, null, 0L, 2, false, 1, 0,
                        labelStyle, composer, 0, 24960, 110586,
                    )
                }
                composer.p(false)
                // The status text and its colour both follow online. onlineColor is used only for
                // Online, and Offline shares the secondary colour with the location line.
                val statusText = if (online) "Online" else "Offline"
                val statusStyle = (composer.j(typography) as l1.q6_2).l
                l1.f6_2.b(
                    statusText, null, if (online) palette.onlineColor else palette.secondaryColor, 0L, null, null, 0L,
                    null, 0L, 0, false, 0, 0, statusStyle, composer, 0, 0, 131066,
                )
                composer.p(true)
                composer.p(true)
                composer.p(false)
            }
            // This closes the group opened before the loop. The loop runs even when the list is
            // empty, so the add button is reached in both cases.
            composer.p(false)
            Buttons.OutlineButton(
                "Add a gadget", onAdd, e3.j0_2.t(baseModifier, "familyMap.gadgets.add"), false, null, false, composer,
                390, 56,
            )
        } else {
            composer.W()
        }
        return Unit
    }

    /**
     * Two menu items. The first uses ActionLambda kind 13 with the view model, memory, menuState
     * and onResult. The second uses MenuClickLambda kind 2 with menuState and dialogState.
     */
    private fun renderMenu(part1: Any?, part2: Any?, part3: Any?): Any? {
        val empty = p1.l_2.a
        val viewModel = state as MainViewModel
        val memory = owner as Memory
        val onResult = extra as (Any?) -> Unit
        val menuState = text as p1.t0_2
        val dialogState = callback as p1.t0_2
        val composer = part2 as p1.p_2
        val changed = part3 as Int
        if (composer.T(changed and 1, (changed and 0x11) != 16)) {
            val firstText = ComposableSingletons.primaryMenuItemText
            // The first handler is rebuilt on a change to the view model, memory or onResult. The
            // second handler below is built only when its slot is empty.
            val firstChanged = composer.h(viewModel) or composer.h(memory) or composer.f(onResult)
            var onFirst = composer.Q()
            if (firstChanged || onFirst === empty) {
                val action = ActionLambda(viewModel, memory, menuState, onResult, 13)
                composer.n0(action)
                onFirst = action
            }
            l1.n_2.b(firstText, onFirst as () -> Unit, null, null, false, null, null, composer, 6, 508)
            val secondText = ComposableSingletons.secondaryMenuItemText
            var onSecond = composer.Q()
            if (onSecond === empty) {
                onSecond = MenuClickLambda(menuState, dialogState, 2)
                composer.n0(onSecond)
            }
            l1.n_2.b(secondText, onSecond as () -> Unit, null, null, false, null, null, composer, 54, 508)
        } else {
            composer.W()
        }
        return Unit
    }

    /**
     * Card for a batch that is waiting on this phone. It has a title naming the sender, a summary
     * with a singular or plural note, any error stored under key, and Delete and Retry buttons
     * whose state also depends on key.
     */
    private fun renderStrandedCard(part1: Any?, part2: Any?, part3: Any?): Any? {
        val baseModifier = d2.o_2.a
        val empty = p1.l_2.a
        val batch = state as StrandedBatch
        val status = owner as ActionStatus
        val key = text as String
        val deleteState = extra as p1.t0_2
        val viewModel = callback as MainViewModel
        val composer = part2 as p1.p_2
        val changed = part3 as Int
        if (composer.T(changed and 1, (changed and 0x11) != 16)) {
            // The sender name is trimmed first, so a name made only of spaces reads as "Waiting
            // from your group".
            val sender = batch.senderName.trim()
            val title = "Waiting from " + (if (sender.length == 0) "your group" else sender)
            val typography = l1.r6_2.a
            val titleStyle = (composer.j(typography) as l1.q6_2).h
            l1.f6_2.b(
                title, null, AppTheme.textColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, titleStyle,
                composer, 0, 0, 131066,
            )
            // The singular sentence is used only when uploads plus messages total exactly 1. Two
            // uploads and no messages take the plural, and so does a total of 0.
            val detail = batch.summary() + " " +
                if (batch.uploadCount + batch.messageCount == 1) {
                    "It stays on this phone until you retry or delete it."
                } else {
                    "They stay on this phone until you retry or delete them."
                }
            val detailStyle = (composer.j(typography) as l1.q6_2).n
            l1.f6_2.b(
                detail, null, AppTheme.mutedColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                detailStyle, composer, 0, 0, 131066,
            )
            val errors = status.errors
            val busy = status.busy
            // The error line is added only when status.errors holds a value for this key. Each
            // branch opens its own numbered group, and both are closed by the p(false) below.
            val error = errors.get(key) as String?
            if (error == null) {
                composer.c0(-502998018)
            } else {
                composer.c0(-502998017)
                l1.f6_2.b(
                    error, null, AppTheme.errorColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    (composer.j(typography) as l1.q6_2).n, composer, 0, 0, 131066,
                )
            }
            composer.p(false)
            val rowPolicy = p0.z1_2.a(p0.k_2.g(12f), d2.c_2.w, composer, 6)
            val keyHash = composer.T.hashCode()
            val locals = composer.l()
            val materialized = d2.a_2.c(baseModifier, composer)
            val factory = d3.g_2.b
            composer.g0()
            if (composer.S) {
                composer.k(factory)
            } else {
                composer.q0()
            }
            p1.q_2.M(d3.g_2.f, rowPolicy, composer)
            p1.q_2.M(d3.g_2.e, locals, composer)
            p1.q_2.A(composer, keyHash, d3.g_2.g)
            p1.q_2.I(composer, d3.g_2.h)
            p1.q_2.M(d3.g_2.d, materialized, composer)
            // Delete's handler captures only deleteState, via DialogToggleLambda kind 27, and is
            // rebuilt only when deleteState reports a change.
            val deleteChanged = composer.f(deleteState)
            var onDelete = composer.Q()
            if (deleteChanged || onDelete === empty) {
                onDelete = DialogToggleLambda(27, deleteState)
                composer.n0(onDelete)
            }
            val deleteAction = onDelete as () -> Unit
            if (!(1.0f > 0.0)) {
                q0.a_2.a("invalid weight; must be greater than zero")
            }
            // Delete takes the row's remaining width beside Retry. It is disabled while key is
            // present in status.busy.
            Buttons.OutlineButton(
                "Delete", deleteAction, e3.j0_2.t(p0.h1_2(1.0f, true), "family.stranded.delete"),
                !busy.contains(key), null, false, composer, 6, 48,
            )
            // While key is in status.busy, the retry label reads Retrying… and both buttons are
            // disabled. The retry handler is rebuilt when the view model or the batch reports a
            // change.
            val retryText = if (busy.contains(key)) "Retrying\u2026" else "Retry"
            val retryChanged = composer.h(viewModel) or composer.f(batch)
            var onRetry = composer.Q()
            if (retryChanged || onRetry === empty) {
                onRetry = RetryLambda(12, viewModel, batch)
                composer.n0(onRetry)
            }
            val retryAction = onRetry as () -> Unit
            if (!(1.0f > 0.0)) {
                q0.a_2.a("invalid weight; must be greater than zero")
            }
            AppTheme.PrimaryButton(
                0, 16, e3.j0_2.t(p0.h1_2(1.0f, true), "family.stranded.retry"), retryAction, retryText, composer,
                null, !busy.contains(key),
            )
            composer.p(true)
        } else {
            composer.W()
        }
        return Unit
    }

    /**
     * Wraps the family content in a box with 20f passed as its last padding value. A non-null
     * viewModel.familyGroup selects FamilyContent with the status, group, feed and key. A null one
     * selects FamilyPlaceholder with key and familyStatus.
     */
    private fun renderFamilyItem(part1: Any?, part2: Any?, part3: Any?): Any? {
        val viewModel = state as MainViewModel
        val status = owner as ActionStatus
        val feed = extra as FamilyFeed
        val key = text as String
        val familyStatus = callback as FamilyStatus
        val composer = part2 as p1.p_2
        val changed = part3 as Int
        if (composer.T(changed and 1, (changed and 0x11) != 16)) {
            val modifier = p0.f_2.H(d2.o_2.a, 0.0f, 0.0f, 0.0f, 20f, 7)
            val boxPolicy = p0.q_2.d(d2.c_2.a, false)
            val keyHash = composer.T.hashCode()
            val locals = composer.l()
            val materialized = d2.a_2.c(modifier, composer)
            val factory = d3.g_2.b
            composer.g0()
            if (composer.S) {
                composer.k(factory)
            } else {
                composer.q0()
            }
            p1.q_2.M(d3.g_2.f, boxPolicy, composer)
            p1.q_2.M(d3.g_2.e, locals, composer)
            p1.q_2.A(composer, keyHash, d3.g_2.g)
            p1.q_2.I(composer, d3.g_2.h)
            p1.q_2.M(d3.g_2.d, materialized, composer)
            // familyGroup is read on each pass, so the chosen branch follows its current value.
            // Each branch records its own group number.
            val group = viewModel.familyGroup
            if (group != null) {
                composer.c0(-554650241)
                CommonUi.FamilyContent(viewModel, status, group, feed, key, composer, 0)
            } else {
                composer.c0(-554648155)
                CommonUi.FamilyPlaceholder(key, familyStatus, composer, 0)
            }
            composer.p(false)
            composer.p(true)
        } else {
            composer.W()
        }
        return Unit
    }

    /**
     * Country picker sheet: a title, a search field bound to queryState, and a list whose content
     * CountryListLambda builds from onSelect, selected, countries, suggested and queryState.
     */
    private fun renderCountrySheet(part1: Any?, part2: Any?, part3: Any?): Any? {
        val baseModifier = d2.o_2.a
        val empty = p1.l_2.a
        val countries = state as List<*>
        val selected = text as String
        val onSelect = owner as (Any?) -> Unit
        val suggested = extra as List<*>
        val queryState = callback as p1.t0_2
        val composer = part2 as p1.p_2
        val changed = part3 as Int
        if (composer.T(changed and 1, (changed and 0x11) != 16)) {
            val modifier = p0.f_2.F(baseModifier, 20f, 0.0f, 2)
            val spacing = 12f
            val columnPolicy = p0.w_2.a(p0.k_2.g(spacing), d2.c_2.B, composer, 6)
            val keyHash = composer.T.hashCode()
            val locals = composer.l()
            val materialized = d2.a_2.c(modifier, composer)
            val factory = d3.g_2.b
            composer.g0()
            if (composer.S) {
                composer.k(factory)
            } else {
                composer.q0()
            }
            p1.q_2.M(d3.g_2.f, columnPolicy, composer)
            p1.q_2.M(d3.g_2.e, locals, composer)
            p1.q_2.A(composer, keyHash, d3.g_2.g)
            p1.q_2.I(composer, d3.g_2.h)
            p1.q_2.M(d3.g_2.d, materialized, composer)
            val typography = l1.r6_2.a
            val titleStyle = (composer.j(typography) as l1.q6_2).h
            l1.f6_2.b(
                "Country or region", null, AppTheme.textColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                titleStyle, composer, 6, 0, 131066,
            )
            // The palette comes from AppTheme.LocalPalette through composer.j, not from a field.
            // The field colours therefore follow whatever palette is provided at this point in the
            // tree.
            val palette = composer.j(AppTheme.LocalPalette) as Palette
            val query = queryState.value as String
            val searchModifier = e3.j0_2.t(
                p0.g2_2.i(p0.g2_2.e(baseModifier, 1.0f), 48f, 0.0f, 2), "auth.countrySearch",
            )
            val textStyle = (composer.j(typography) as l1.q6_2).j
            val shape = x0.e_2.b(spacing)
            val keyboardOptions = y0.q0_2(0, 0, 0, 125)
            val fieldColor = palette.fieldColor
            val borderColor = palette.borderColor
            val colors = l1.x2_2.d(
                0L, 0L, fieldColor, fieldColor, 0L, 0L, palette.accentColor, borderColor, composer, 2147477455,
            )
            // The query handler is created only when its slot is empty. TextChangeLambda kind 20
            // gets the queryState from that first pass.
            var onQueryChange = composer.Q()
            if (onQueryChange === empty) {
                onQueryChange = TextChangeLambda(20, queryState)
                composer.n0(onQueryChange)
            }
            l1.i3_2.a(
                query, onQueryChange as (String) -> Unit, searchModifier, false, textStyle, null,
                ComposableSingletons.searchPlaceholder, ComposableSingletons.searchIcon, false, null, keyboardOptions,
                null, true, 0, 0, shape, colors, composer, 113246640, 12779520, 1932888,
            )
            // This p(true) pairs with the g0 above, so the title and search field are the column's
            // children and the list is emitted after it.
            composer.p(true)
            val listModifier = p0.f_2.H(p0.g2_2.e(baseModifier, 1.0f), 0.0f, 8f, 0.0f, 0.0f, 13)
            val contentPadding = p0.f_2.f(7, 0.0f, 0.0f, 24f)
            // The list content is rebuilt when countries, selected, onSelect or suggested reports
            // a change. queryState is passed to CountryListLambda but is not among the compared
            // values.
            val depsChanged = composer.h(countries) or composer.f(selected) or composer.f(onSelect) or
                composer.h(suggested)
            var listContent = composer.Q()
            if (depsChanged || listContent === empty) {
                val content = CountryListLambda(onSelect, selected, countries, suggested, queryState)
                composer.n0(content)
                listContent = content
            }
            vl.g_2.G(
                listModifier, null, contentPadding, null, null, null, false, null, listContent as (Any?) -> Unit,
                composer, 390, 506,
            )
        } else {
            composer.W()
        }
        return Unit
    }

    /**
     * Settings section with an optional notification banner built from the permission state, the
     * launcher, the context and promptState.
     */
    private fun renderNotificationItem(part1: Any?, part2: Any?, part3: Any?): Any? {
        val context = state as Context
        val viewModel = owner as MainViewModel
        val hiddenState: p1.r2_2 = extra as p1.t0_2
        val permissionLauncher = text as m.i_2
        val promptState = callback as p1.t0_2
        val composer = part2 as p1.p_2
        val changed = part3 as Int
        if (composer.T(changed and 1, (changed and 0x11) != 16)) {
            // needsPermission is true only on API level 33 or later and only when h4.b_2.a gives a
            // non-zero result for POST_NOTIFICATIONS. Below 33 it is false without that check
            // being made.
            val needsPermission = Build.VERSION.SDK_INT >= 33 &&
                h4.b_2.a(context, "android.permission.POST_NOTIFICATIONS") != 0
            val banner: x1.d_2?
            if (hiddenState.value as Boolean) {
                composer.c0(441863786)
                composer.p(false)
                banner = null
            } else {
                composer.c0(568443719)
                banner = x1.i_2.c(
                    423625210, NotificationBannerLambda(needsPermission, permissionLauncher, context, promptState),
                    composer,
                )
                composer.p(false)
            }
            CommonUi.SettingsSection(viewModel, banner, composer, 0)
        } else {
            composer.W()
        }
        return Unit
    }

    /**
     * Lists owner options: a Personal option first when choices.hasPersonal is set, then one
     * option per family. Each click handler is built by OwnerSelectLambda from the option, onDone,
     * onChoose and busyFlags.
     */
    private fun renderOwnerSection(part1: Any?, part2: Any?, part3: Any?): Any? {
        val empty = p1.l_2.a
        val choices = state as OwnerChoices
        val hasPersonal = choices.hasPersonal
        val busyFlags = owner as BooleanArray
        val onDone = callback as () -> Unit
        val onChoose = extra as (Any?) -> Unit
        val status = text as ActionStatus
        val composer = part2 as p1.p_2
        val changed = part3 as Int
        if (composer.T(changed and 1, (changed and 0x11) != 16)) {
            val families = choices.families
            if (hasPersonal) {
                composer.c0(273245790)
                val personalSelected = choices.personalSelected
                val personalBadge = choices.personalBadge
                val content = x1.i_2.c(338937979, OwnerContentLambda(status), composer)
                // The Personal handler, OwnerSelectLambda kind 2, is rebuilt when busyFlags,
                // choices, onDone or onChoose reports a change.
                val depsChanged = composer.h(busyFlags) or composer.h(choices) or composer.f(onDone) or
                    composer.f(onChoose)
                var onClick = composer.Q()
                if (depsChanged || onClick === empty) {
                    onClick = OwnerSelectLambda(choices, onDone, onChoose, busyFlags, 2)
                    composer.n0(onClick)
                }
                OwnerUi.OwnerOption(
                    "Personal", "Only you", personalSelected, personalBadge, "owner.personal", content,
                    onClick as () -> Unit, composer, 221238,
                )
                composer.p(false)
            } else {
                composer.c0(-119095992)
                composer.p(false)
            }
            families.forEachIndexed { index, item ->
                val family = item as FamilyOwner
                // A divider comes before every family row except the first row overall. With a
                // Personal option, even index 0 gets one, so Personal plus two families gives two
                // dividers and two families alone give one.
                if (!hasPersonal && index <= 0) {
                    composer.c0(-329579191)
                } else {
                    composer.c0(-149179353)
                    OwnerUi.OwnerDivider(0, composer)
                }
                composer.p(false)
                val title = family.title
                val subtitle = family.subtitle
                val selected = family.selected
                val badge = family.badge
                // Tags carry the family id only when there is more than one family. A single
                // family gets owner.family, while families with ids 7 and 9 get owner.family.7 and
                // owner.family.9.
                val tag = if (families.size > 1) "owner.family." + family.id else "owner.family"
                val content = x1.i_2.c(2138138815, OwnerRowContentLambda(11, status, family), composer)
                // Each family's handler, OwnerSelectLambda kind 3, is rebuilt when busyFlags, that
                // family, onDone or onChoose reports a change.
                val depsChanged = composer.h(busyFlags) or composer.h(family) or composer.f(onDone) or
                    composer.f(onChoose)
                var onClick = composer.Q()
                if (depsChanged || onClick === empty) {
                    onClick = OwnerSelectLambda(family, onDone, onChoose, busyFlags, 3)
                    composer.n0(onClick)
                }
                OwnerUi.OwnerOption(
                    title, subtitle, selected, badge, tag, content, onClick as () -> Unit, composer, 196608,
                )
            }
        } else {
            composer.W()
        }
        return Unit
    }
}
