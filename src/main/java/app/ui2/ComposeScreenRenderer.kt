/*
 * Holds the bodies of many composable lambdas in one function object. `invoke` switches on `kind`
 * and casts the four stored slots to whatever that branch needs. The five-argument constructor
 * sets `kind` directly, while the four-lambda constructor fixes it at 13. Most branches take the
 * composer and changed bits from the second and third `invoke` arguments, draw only when
 * `composer.T` accepts those bits, and otherwise call `composer.W`; the final else branch returns
 * a drawing modifier instead. Kinds 7 and 10 to 13 hand off to private methods. Click handlers are
 * cached through `composer.Q` and `composer.n0` and rebuilt only when one of their checks returns
 * true or the stored value is `p1.l_2.a`.
 */
package app.ui2

import app.callbacks.SearchAction
import app.content.ImageContent
import app.handlers.FourArgAction
import app.lambdas.CapturedLambda
import app.model2.DeliveredFile
import app.model2.FamilyInvite
import app.model2.Gadget
import app.model2.RemovableItem
import app.model2.Rewind
import app.model2.SelectionDrawing
import app.model2.Sticker
import app.photos.EvidencePhoto
import app.core.MainViewModel
import app.photos.PhotoSearch
import app.search.Suggestion
import app.core.AppState
import app.state.FamilyPhotos
import app.state.MessageImageAction
import app.state.MessageImageSemantics
import app.photos.PhotoViewModel
import app.state.Profile
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

// Bodies of several composable lambdas in one class; [kind] picks the one that runs.
class ComposeScreenRenderer : (Any?, Any?, Any?) -> Any? {
    /**
     * Set to 13 by the four-lambda constructor, or to any caller value by the five-argument one.
     * Any value outside 0 to 13 falls through to the cursor-drawing else branch of `invoke`.
     */
    val kind: Int
    /**
     * The four slots are untyped and reinterpreted per kind. A caller must pass values in exactly
     * the order and types the matching branch casts them to; a mismatch fails with
     * ClassCastException only when `invoke` runs, not at construction.
     */
    val firstArg: Any?
    val secondArg: Any?
    val thirdArg: Any?
    val fourthArg: Any?

    constructor(
        label: (Any?, Any?) -> Any?,
        menuScope: k0.d_2,
        leadingIcon: (Any?, Any?, Any?) -> Any?,
        onClick: () -> Unit,
    ) {
        // Slot order differs from parameter order. `contextMenuItem` reads label from fourthArg,
        // leadingIcon from thirdArg and onClick from secondArg, so these assignments and that
        // method must be changed together.
        this.kind = 13
        this.fourthArg = label
        this.firstArg = menuScope
        this.thirdArg = leadingIcon
        this.secondArg = onClick
    }

    /**
     * Kind 7. Draws a title, then a row with the query field and a clear button, then a loading
     * indicator and an optional message. Next comes either a three-column result grid with a count
     * line and load-more control, or a row of suggestion chips. A fixed caption closes the card.
     * The PhotoSearch in firstArg supplies every state read here; secondArg, thirdArg and
     * fourthArg are only captured by the callbacks.
     */
    private fun searchCard(scope: Any?, composerObj: Any?, changedObj: Any?): Any? {
        val search = firstArg as PhotoSearch
        val viewModel = secondArg as MainViewModel
        val keyboard = thirdArg as i2.l_2
        val onOpenHit = fourthArg as (Any?, Any?) -> Any?
        val composer = composerObj as p1.p_2
        val changed = changedObj as Int
        val top = d2.c_2.w
        // Worked bits: changed 0x10 gives (changed and 0x11) == 16, so false is passed as the
        // second argument; changed 0x11 or 0x01 gives true. When `composer.T` returns false the
        // whole card is skipped and `composer.W` runs instead.
        if (composer.T(changed and 1, (changed and 0x11) != 16)) {
            val headlineStyle = (composer.j(l1.r6_2.a) as l1.q6_2).h
            l1.f6_2.b("Search", null, AppTheme.textColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, headlineStyle, composer, 6, 0, 131066)
            val modifier = d2.o_2.a
            val fullWidth = p0.g2_2.e(modifier, 1.0f)
            val compactSize = 14f
            val rounded = h2.g_2.b(fullWidth, x0.e_2.b(compactSize))
            val fieldColor = AppTheme.cardColor(composer)
            val rectangle = k2.z.b
            // The query row is full width, rounded by compactSize (14), filled with the card
            // colour and padded by 12. The field and clear button are placed inside it.
            val fieldRowModifier = p0.f_2.H(j0.p_2.f(rounded, fieldColor, rectangle), 12f, 0.0f, 0.0f, 0.0f, 14)
            val centerVertically = d2.c_2.x
            val rowPolicy = p0.z1_2.a(p0.k_2.a, centerVertically, composer, 48)
            val keyHash = composer.T.hashCode()
            val locals = composer.l()
            val materialized = d2.a_2.c(fieldRowModifier, composer)
            val constructor = d3.g_2.b
            // Opens the row node. `composer.S` selects between `composer.k` with the constructor
            // and `composer.q0`. The five `p1.q_2` calls then pass the policy, locals, key hash
            // and materialized modifier in the fixed order every layout block in this class uses.
            // This row is matched by `composer.p(true)` right after the clear-button block.
            composer.g0()
            if (composer.S) {
                composer.k(constructor)
            } else {
                composer.q0()
            }
            val setMeasurePolicy = d3.g_2.f
            p1.q_2.M(setMeasurePolicy, rowPolicy, composer)
            val setLocals = d3.g_2.e
            p1.q_2.M(setLocals, locals, composer)
            val setKeyHash = d3.g_2.g
            p1.q_2.A(composer, keyHash, setKeyHash)
            val setNodeUpdate = d3.g_2.h
            p1.q_2.I(composer, setNodeUpdate)
            val setModifier = d3.g_2.d
            p1.q_2.M(setModifier, materialized, composer)
            // These state holders are read again further down. The `results()` call, however, is
            // repeated at each decision point rather than stored once, so each branch sees its
            // value at that moment.
            val queryState = search.query
            val suggestionsState = search.suggestions
            val totalState = search.totalCount
            val loadingState = search.loading
            val query = queryState.value as String
            if (!(1.0f > 0.0)) {
                q0.a_2.a("invalid weight; must be greater than zero")
            }
            val fieldModifier = e3.j0_2.t(p0.h1_2(1.0f, true), "mine.search.field")
            val keyboardOptions = y0.q0_2(0, 0, 3, 119)
            val searchChanged = composer.h(keyboard) or composer.h(search) or composer.h(viewModel)
            // Caching rule used throughout this class. A new `CapturedLambda` over keyboard,
            // search and viewModel is built and stored with `composer.n0` only when one of the
            // `composer.h` checks returns true, or when `composer.Q` handed back the `p1.l_2.a`
            // value. Otherwise the stored instance is reused.
            var onSearch = composer.Q()
            val empty = p1.l_2.a
            if (searchChanged || onSearch === empty) {
                onSearch = CapturedLambda(keyboard, search, viewModel, 24)
                composer.n0(onSearch)
            }
            // The cached search lambda becomes the second argument of the keyboard actions, so it
            // runs from the keyboard rather than from a button.
            val keyboardActions = y0.p0_2(null, onSearch as (Any?) -> Unit, null, 47)
            val transparent = k2.t.f
            val colors = l1.u5.c(transparent, transparent, transparent, transparent, composer)
            val queryChanged = composer.h(search)
            var onQueryChange = composer.Q()
            if (queryChanged || onQueryChange === empty) {
                // Depends only on search, so it is rebuilt only when `composer.h(search)` returns
                // true; the current text flows through `onQueryChange` into the PhotoSearch.
                onQueryChange = ValueCallback(search, 14)
                composer.n0(onQueryChange)
            }
            l1.z5_2.a(query, onQueryChange as (String) -> Unit, fieldModifier, false, null, Slots.searchIcon, null, keyboardOptions, keyboardActions, true, 0, 0, null, colors, composer, 12582912)
            // The clear button is shown once results exist or the query holds any text. Example:
            // query "" with `results()` null shows nothing; query "a" or any non-null results
            // shows it. Each path makes one `c0` call and one `p(false)`, and new branches should
            // keep that pairing.
            if (search.results() == null && (search.query.value as String).length <= 0) {
                composer.c0(-1069092311)
                composer.p(false)
            } else {
                composer.c0(1905172329)
                val clearChanged = composer.h(keyboard) or composer.h(search) or composer.h(viewModel)
                var onClear = composer.Q()
                if (clearChanged || onClear === empty) {
                    // `SearchAction` code 22 captures the same three values as the search lambda,
                    // under the same caching rule.
                    onClear = SearchAction(keyboard, search, viewModel, 22)
                    composer.n0(onClear)
                }
                l1.x3.l(onClear as () -> Unit, e3.j0_2.t(modifier, "mine.search.clear"), false, null, null, null, Slots.clearIcon, composer, 805306416,
                    508)
                composer.p(false)
            }
            composer.p(true)
            // This indicator appears only while loading with `results()` still null. Once a first
            // page exists, loading is shown further down, beside the load-more slot.
            if ((loadingState.value as Boolean) && search.results() == null) {
                composer.c0(-1919712870)
                l1.t3_2.a(p0.g2_2.m(modifier, compactSize), AppTheme.accentColor(composer), 2f, 0L, 0, 0.0f, composer, 390, 56)
            } else {
                composer.c0(-1919633107)
            }
            composer.p(false)
            // Any non-null message becomes a caption between the query row and the results; a null
            // message draws nothing.
            val message = search.message.value as String?
            if (message == null) {
                composer.c0(-1919610788)
                composer.p(false)
            } else {
                composer.c0(-1919610787)
                Components.caption(0, 2, null, message, composer)
                composer.p(false)
            }
            val results = search.results()
            // Results take precedence over suggestions. The grid runs for any non-empty list.
            // Chips need `results()` to be null, not merely empty, plus non-empty suggestions. An
            // empty non-null list with suggestions lands in the last branch, which draws nothing.
            if (!results.isNullOrEmpty()) {
                composer.c0(-1919475751)
                // Worked example: 30 results, totalCount 120 and searched text cat give “30 of 120
                // photos for “cat””. With all 120 loaded the prefix is empty. A total of 1 reads
                // “1 photo”. `"%,d"` groups digits using the default locale, so 1200 may read
                // 1,200.
                val shownPrefix = if (results.size == (totalState.value as Number).toInt()) "" else "${results.size} of "
                val total = (totalState.value as Number).toInt()
                val summary = shownPrefix + (if (total == 1) "1 photo"
                        else "%,d".format(total) + " photos") + " for \u201c" + (search.searchedText.value as String) + "\u201d"
                val readAs = search.readAs.value as String?
                val countText = listOfNotNull(summary, if (readAs != null) "read as " + readAs else null)
                    .joinToString(" \u00b7 ")
                Components.caption(48, 0, e3.j0_2.t(modifier, "mine.search.count"), countText, composer)
                composer.c0(1739207951)
                // Three hits per row. Example: 7 results give rows of 3, 3 and 1. The last row
                // then gets 3 - 1 = 2 extra `p0.f_2.g` slots, modified like the hit cells, so
                // every row holds three equally modified slots.
                val rows = results.chunked(3)
                for (row in rows) {
                    val hitsPolicy = p0.z1_2.a(p0.k_2.g(3f), top, composer, 6)
                    val hitsKeyHash = composer.T.hashCode()
                    val hitsLocals = composer.l()
                    val hitsMaterialized = d2.a_2.c(modifier, composer)
                    val rowConstructor = d3.g_2.b
                    composer.g0()
                    if (composer.S) {
                        composer.k(rowConstructor)
                    } else {
                        composer.q0()
                    }
                    p1.q_2.M(d3.g_2.f, hitsPolicy, composer)
                    p1.q_2.M(d3.g_2.e, hitsLocals, composer)
                    p1.q_2.A(composer, hitsKeyHash, d3.g_2.g)
                    p1.q_2.I(composer, d3.g_2.h)
                    p1.q_2.M(d3.g_2.d, hitsMaterialized, composer)
                    composer.c0(2076890270)
                    for (hit in row) {
                        if (!(1.0f > 0.0)) {
                            q0.a_2.a("invalid weight; must be greater than zero")
                        }
                        val cellModifier = h2.g_2.b(p0.f_2.j(p0.h1_2(1.0f, true), 1.0f), x0.e_2.b(8f))
                        // The open action captures the whole results list next to the hit. The
                        // `composer.f(onOpenHit)`, `composer.f(hit)` and `composer.h(results)`
                        // checks therefore decide when `SearchAction` code 23 is rebuilt.
                        val openChanged = composer.f(onOpenHit) or composer.f(hit) or composer.h(results)
                        var onOpen = composer.Q()
                        if (openChanged || onOpen === empty) {
                            onOpen = SearchAction(onOpenHit, hit, results, 23)
                            composer.n0(onOpen)
                        }
                        val clickable = j0.p_2.l(cellModifier, false, null, null, onOpen as () -> Unit, 15)
                        val boxPolicy = p0.q_2.d(d2.c_2.a, false)
                        val boxKeyHash = composer.T.hashCode()
                        val boxLocals = composer.l()
                        val boxMaterialized = d2.a_2.c(clickable, composer)
                        val boxConstructor = d3.g_2.b
                        composer.g0()
                        if (composer.S) {
                            composer.k(boxConstructor)
                        } else {
                            composer.q0()
                        }
                        p1.q_2.M(d3.g_2.f, boxPolicy, composer)
                        p1.q_2.M(d3.g_2.e, boxLocals, composer)
                        p1.q_2.A(composer, boxKeyHash, d3.g_2.g)
                        p1.q_2.I(composer, d3.g_2.h)
                        p1.q_2.M(d3.g_2.d, boxMaterialized, composer)
                        // The third argument is 240 here, 1080 for the enlarged photo in kind 6,
                        // and 0 for that kind's grid cells.
                        Components.photo(hit.uri, p0.g2_2.c, 240, composer, 432, 0)
                        val label = hit.label
                        // A non-null label is drawn after the photo inside the same cell box,
                        // aligned with `d2.c_2.n` on a full-width strip filled with `k2.t.c(0.45f,
                        // k2.t.b)` and padded by 4.
                        if (label == null) {
                            composer.c0(1450263391)
                            composer.p(false)
                        } else {
                            composer.c0(1450263392)
                            val bottomStart = d2.c_2.n
                            l1.f6_2.b(label,
                                p0.f_2.D(j0.p_2.f(p0.g2_2.e(p0.u_2.a.a(modifier, bottomStart), 1.0f), k2.t.c(0.45f, k2.t.b), rectangle), 4f),
                                k2.t.c, nm.b_2.v(10), null, null, 0L, null, 0L, 2, false, 2, 0, null, composer, 24960,
                                24960, 241640)
                            composer.p(false)
                        }
                        composer.p(true)
                    }
                    composer.p(false)
                    composer.c0(2076908788)
                    // Pads a short row. Each missing slot gets a `p0.f_2.g` call with the same
                    // `p0.h1_2(1.0f, true)` modifier as a hit cell; a full row adds none.
                    val missing = 3 - row.size
                    for (i in 0 until missing) {
                        if (!(1.0f > 0.0)) {
                            q0.a_2.a("invalid weight; must be greater than zero")
                        }
                        p0.f_2.g(p0.h1_2(1.0f, true), composer)
                    }
                    composer.p(false)
                    composer.p(true)
                }
                composer.p(false)
                // Load more is offered only while fewer results are held than totalCount and no
                // load is running. Example: 60 of 120 and idle shows the button. 60 of 120 while
                // loading shows the indicator. 120 of 120 shows neither.
                val current = search.results()
                if ((current?.size ?: 0) < (totalState.value as Number).toInt() && !(loadingState.value as Boolean)) {
                    composer.c0(1739233843)
                    val moreChanged = composer.h(search) or composer.h(viewModel)
                    var onMore = composer.Q()
                    if (moreChanged || onMore === empty) {
                        // `PairAction` code 27 captures search and viewModel; the button is tagged
                        // mine.search.more.
                        onMore = PairAction(27, search, viewModel)
                        composer.n0(onMore)
                    }
                    l1.x3.l(onMore as () -> Unit, e3.j0_2.t(modifier, "mine.search.more"), false, null, null, null, Slots.moreText, composer,
                        805306416, 508)
                    composer.p(false)
                } else {
                    if (loadingState.value as Boolean) {
                        composer.c0(-1918193126)
                        l1.t3_2.a(p0.g2_2.m(modifier, compactSize), AppTheme.accentColor(composer), 2f, 0L, 0, 0.0f, composer, 390, 56)
                    } else {
                        composer.c0(-1918113363)
                    }
                    composer.p(false)
                }
                composer.p(false)
            } else if (results == null && !(suggestionsState.value as List<*>).isEmpty()) {
                composer.c0(-1918037320)
                val chipsModifier = j0.p_2.p(modifier, j0.p_2.s(composer), 14)
                val chipsPolicy = p0.z1_2.a(p0.k_2.g(6f), top, composer, 6)
                val chipsKeyHash = composer.T.hashCode()
                val chipsLocals = composer.l()
                val chipsMaterialized = d2.a_2.c(chipsModifier, composer)
                // Reuses the constructor and setter values taken for the query row; only the
                // policy, locals, key hash and modifier are fresh for the chip row.
                composer.g0()
                if (composer.S) {
                    composer.k(constructor)
                } else {
                    composer.q0()
                }
                p1.q_2.M(setMeasurePolicy, chipsPolicy, composer)
                p1.q_2.M(setLocals, chipsLocals, composer)
                p1.q_2.A(composer, chipsKeyHash, setKeyHash)
                p1.q_2.I(composer, setNodeUpdate)
                p1.q_2.M(setModifier, chipsMaterialized, composer)
                composer.c0(-427172464)
                for (suggestion in (suggestionsState.value as List<Suggestion>).take(12)) {
                    val text = suggestion.text
                    val pickChanged = composer.h(keyboard) or composer.h(search) or composer.h(suggestion) or composer.h(viewModel)
                    var onPick = composer.Q()
                    if (pickChanged || onPick === empty) {
                        onPick = FourArgAction(keyboard, search, suggestion, viewModel, 24)
                        composer.n0(onPick)
                    }
                    Components.suggestionChip(text, onPick as () -> Unit, composer, 0)
                }
                composer.p(false)
                composer.p(true)
                composer.p(false)
            } else {
                composer.c0(-1917740371)
                composer.p(false)
            }
            // Drawn on every pass that passes `composer.T`, after whichever result branch ran.
            Components.caption(6, 2, null, "Search runs on this phone and sends nothing.", composer)
        } else {
            composer.W()
        }
        return Unit
    }

    /**
     * Kind 10. Draws a column with three parts: the email, or a muted “Not signed in” when
     * firstArg is null; then the profile phone or an add-phone button; then the error note stored
     * under the account key. thirdArg holds the Profile state and fourthArg the state handed to
     * the add-phone action.
     */
    private fun accountItem(scope: Any?, composerObj: Any?, changedObj: Any?): Any? {
        val email = firstArg as String?
        val state = secondArg as AppState
        val profileState = thirdArg as p1.r2_2<*>
        val phoneDialog = fourthArg as p1.t0_2<*>
        val composer = composerObj as p1.p_2
        val changed = changedObj as Int
        // Unlike the other helpers, this one returns early inside the visible branch and falls
        // through to `composer.W` only when `composer.T` returns false.
        val visible = composer.T(changed and 1, (changed and 0x11) != 16)
        if (visible) {
            val columnPolicy = p0.w_2.a(p0.k_2.g(12f), d2.c_2.B, composer, 6)
            val keyHash = composer.T.hashCode()
            val locals = composer.l()
            val modifier = d2.o_2.a
            val materialized = d2.a_2.c(modifier, composer)
            val constructor = d3.g_2.b
            composer.g0()
            if (composer.S) {
                composer.k(constructor)
            } else {
                composer.q0()
            }
            p1.q_2.M(d3.g_2.f, columnPolicy, composer)
            p1.q_2.M(d3.g_2.e, locals, composer)
            p1.q_2.A(composer, keyHash, d3.g_2.g)
            p1.q_2.I(composer, d3.g_2.h)
            p1.q_2.M(d3.g_2.d, materialized, composer)
            val shown = if (email == null) "Not signed in" else email
            val typography = l1.r6_2.a
            val bodyStyle = (composer.j(typography) as l1.q6_2).j
            // The colour choice runs inside its own `c0` call, matched by the `p(false)` after the
            // branch, so both paths stay paired.
            val emailColor: Long
            if (email != null) {
                composer.c0(-1721471050)
                emailColor = AppTheme.textColor(composer)
            } else {
                composer.c0(-1721470760)
                emailColor = AppTheme.mutedTextColor(composer)
            }
            composer.p(false)
            l1.f6_2.b(shown, e3.j0_2.t(modifier, "settings.email"), emailColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodyStyle, composer, 48,
                0, 131064)
            val profile = profileState.value as Profile?
            if (profile == null) {
                composer.c0(-1825890775)
                composer.p(false)
            } else {
                composer.c0(-1825890774)
                var phoneShown = false
                val phone = profile.phone
                if (phone == null) {
                    composer.c0(1641486816)
                    composer.p(false)
                } else {
                    composer.c0(1641486817)
                    // A phone equal to the email string is not repeated, yet phoneShown still
                    // becomes true. That case shows neither the phone line nor the add button.
                    // Example: phone "123" with email null shows the phone; a null phone shows the
                    // button.
                    if (phone != email) {
                        composer.c0(1314755713)
                        val phoneStyle = (composer.j(typography) as l1.q6_2).j
                        l1.f6_2.b(phone, e3.j0_2.t(modifier, "settings.phone"), 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                            phoneStyle, composer, 48, 0, 131068)
                    } else {
                        composer.c0(1314850852)
                    }
                    composer.p(false)
                    composer.p(false)
                    phoneShown = true
                }
                if (!phoneShown) {
                    composer.c0(1576976947)
                    // No input checks here. `StateAction(5, phoneDialog)` is built once, when
                    // `composer.Q` returns `p1.l_2.a`, and reused on later passes.
                    var onAddPhone = composer.Q()
                    if (onAddPhone === p1.l_2.a) {
                        onAddPhone = StateAction(5, phoneDialog)
                        composer.n0(onAddPhone)
                    }
                    // The button and the phone text share the tag settings.phone. Their conditions
                    // exclude each other, since the button needs a null phone, so at most one
                    // carries the tag at a time.
                    Buttons.outlined("Add phone number", onAddPhone as () -> Unit, e3.j0_2.t(modifier, "settings.phone"), false, null, false, composer,
                        197046, 24)
                } else {
                    composer.c0(1576971491)
                }
                composer.p(false)
                composer.p(false)
            }
            // Looks up `state.errors` under the fixed key account on every visible pass; what a
            // null lookup draws is up to `AppTheme.errorNote`.
            AppTheme.errorNote(state.errors["account"], null, composer, 0, 2)
            composer.p(true)
            return Unit
        }
        composer.W()
        return Unit
    }

    /**
     * Kind 11. Draws one menu item tagged with tagPrefix followed by .remove, using the shared
     * remove text and icon. Kotlin string concatenation turns a null prefix into null.remove.
     */
    private fun removeMenu(scope: Any?, composerObj: Any?, changedObj: Any?): Any? {
        val tagPrefix = firstArg as String?
        val onRemove = secondArg as (Any?) -> Unit
        val item = thirdArg as RemovableItem
        val menuState = fourthArg as p1.t0_2<*>
        val composer = composerObj as p1.p_2
        val changed = changedObj as Int
        if (composer.T(changed and 1, (changed and 0x11) != 16)) {
            val tag = tagPrefix + ".remove"
            val itemModifier = e3.j0_2.t(d2.o_2.a, tag)
            val text = MenuItems.removeText
            // `TripleAction` code 12 is rebuilt when `composer.f(onRemove)` or `composer.h(item)`
            // returns true. menuState is captured but not part of the check.
            val removeChanged = composer.f(onRemove) or composer.h(item)
            var onClick = composer.Q()
            if (removeChanged || onClick === p1.l_2.a) {
                onClick = TripleAction(onRemove, item, menuState, 12)
                composer.n0(onClick)
            }
            l1.n_2.b(text, onClick as () -> Unit, itemModifier, MenuItems.removeIcon, false, null, null, composer, 3078, 496)
        } else {
            composer.W()
        }
        return Unit
    }

    /**
     * Kind 12. Here scope is the inner field lambda. Inside a box it draws a placeholder only
     * while text is empty, then always calls the inner field afterwards. While listening is true,
     * the placeholder becomes “Listening…” and its colour becomes `colors.active`; otherwise it
     * uses the passed placeholder with `Palette.hintColor`.
     */
    private fun decorationBox(scope: Any?, composerObj: Any?, changedObj: Any?): Any? {
        val text = firstArg as String
        var placeholder = secondArg as String
        val colors = thirdArg as VoiceColors
        val listening = fourthArg as p1.t0_2<*>
        val innerTextField = scope as (Any?, Any?) -> Any?
        val composer = composerObj as p1.p_2
        val changed = changedObj as Int
        // When bits 2 and 4 of changed are both clear, 4 or 2 is added according to
        // `composer.h(innerTextField)`. Example: changed 0 with true gives dirty 4. Changed 6 is
        // kept unchanged because (6 and 6) is nonzero.
        val dirty = if ((changed and 6) == 0) changed or (if (composer.h(innerTextField)) 4 else 2) else changed
        // Worked bits: dirty 0x12 gives (dirty and 0x13) == 18, passing false; dirty 0x14 gives
        // 0x10, passing true.
        if (composer.T(dirty and 1, (dirty and 0x13) != 18)) {
            val boxModifier = p0.f_2.E(p0.g2_2.i(d2.o_2.a, 44f, 0.0f, 2), 6f, 11)
            val boxPolicy = p0.q_2.d(d2.c_2.d, false)
            val keyHash = composer.T.hashCode()
            val locals = composer.l()
            val materialized = d2.a_2.c(boxModifier, composer)
            val constructor = d3.g_2.b
            composer.g0()
            if (composer.S) {
                composer.k(constructor)
            } else {
                composer.q0()
            }
            p1.q_2.M(d3.g_2.f, boxPolicy, composer)
            p1.q_2.M(d3.g_2.e, locals, composer)
            p1.q_2.A(composer, keyHash, d3.g_2.g)
            p1.q_2.I(composer, d3.g_2.h)
            p1.q_2.M(d3.g_2.d, materialized, composer)
            // Listening changes only the placeholder text and colour; a non-empty text skips the
            // placeholder whatever listening holds.
            if (text.length == 0) {
                composer.c0(-1299475086)
                if (listening.value as Boolean) {
                    placeholder = "Listening\u2026"
                }
                val style = AppTheme.hintStyle
                val color: Long
                if (listening.value as Boolean) {
                    composer.c0(-873199229)
                    composer.p(false)
                    color = colors.active
                } else {
                    composer.c0(-873198901)
                    color = Palette.hintColor(composer)
                    composer.p(false)
                }
                l1.f6_2.b(placeholder, null, color, 0L, null, null, 0L, null, 0L, 0, false, 1, 0, style, composer, 0, 12607488, 114682)
            } else {
                composer.c0(-1299335741)
            }
            composer.p(false)
            // Called after the placeholder, with only bits 2, 4 and 8 of dirty. Example: dirty
            // 0x14 passes 4.
            innerTextField(composer, dirty and 0xe)
            composer.p(true)
        } else {
            composer.W()
        }
        return Unit
    }

    /**
     * Kind 13, built by the four-lambda constructor. It calls label with the composer to get the
     * item text and hands a blank result to `o0.a_2.c` with its message. It then passes text,
     * itemScope, leadingIcon and onClick to `k0.b_2.a.l`.
     */
    private fun contextMenuItem(scope: Any?, composerObj: Any?, changedObj: Any?): Any? {
        val label = fourthArg as (Any?, Any?) -> Any?
        val leadingIcon = thirdArg as (Any?, Any?, Any?) -> Any?
        val onClick = secondArg as () -> Unit
        val itemScope = scope as k0.c_2
        val composer = composerObj as p1.p_2
        var changed = changedObj as Int
        // Same dirty rule as `decorationBox`, but keyed on itemScope through `composer.f`.
        if ((changed and 6) == 0) {
            changed = changed or if (composer.f(itemScope)) 4 else 2
        }
        if (composer.T(changed and 1, (changed and 0x13) != 18)) {
            val text = label(composer, 0) as String
            if (text.isBlank()) {
                o0.a_2.c("Label must not be blank")
            }
            // Moves bits 2 to 8 of changed up by 9 into the 0x1c00 range and drops everything
            // else. Example: changed 4 becomes 0x800, and changed 6 becomes 0xC00.
            val flags = (changed shl 9) and 0x1c00
            k0.b_2.a.l(text, true, itemScope, leadingIcon, onClick, composer, flags)
        } else {
            composer.W()
        }
        return Unit
    }

    /**
     * Each inline branch casts the slots and composer itself and returns Unit, except the else
     * branch, which returns a modifier. Kinds 7 and 10 to 13 forward the three arguments
     * unchanged.
     */
    override fun invoke(scope: Any?, composerObj: Any?, changedObj: Any?): Any? {
        return when (kind) {
            // Kind 0: one 104-sized clickable surface per delivered image. The tap and long-click
            // handlers, semantics and content are all built per index.
            0 -> {
                val images = firstArg as ArrayList<DeliveredFile>
                val onLongClick = secondArg as () -> Unit
                val onOpen = thirdArg as (Any?, Any?, Any?, Any?) -> Any?
                val onAction = fourthArg as (Any?, Any?) -> Any?
                val composer = composerObj as p1.p_2
                val changed = changedObj as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    images.forEachIndexed { index, image ->
                        composer.a0(-1113014127, image.id)
                        // The 12-radius shape is used both in imageModifier and as the surface
                        // shape passed to `l1.o5_2.a`.
                        val shape = x0.e_2.b(12f)
                        val color = AppTheme.cardColor(composer)
                        val imageModifier = h2.g_2.b(e3.j0_2.t(p0.g2_2.m(d2.o_2.a, 104f), "message.image"), shape)
                        val role = l3.k_2(0)
                        // The tap and semantics handlers capture index together with the whole
                        // images list. The `composer.d(index)` and `composer.h(images)` checks
                        // therefore decide when `MessageImageAction` code 1 and
                        // `MessageImageSemantics` code 3 are rebuilt.
                        val openChanged = composer.f(onOpen) or composer.h(images) or composer.d(index) or composer.h(onAction)
                        var onClick = composer.Q()
                        val empty = p1.l_2.a
                        if (openChanged || onClick === empty) {
                            val action = MessageImageAction(onOpen, images, index, onAction, 1)
                            composer.n0(action)
                            onClick = action
                        }
                        // Every image shares the same onLongClick, labelled “Message actions”;
                        // only the tap action differs per image.
                        val clickable = j0.p_2.n(imageModifier, false, null, role, "Message actions", onLongClick, onClick as () -> Unit, 227)
                        val semanticsChanged = composer.d(index) or composer.h(images) or composer.h(image)
                        var semantics = composer.Q()
                        if (semanticsChanged || semantics === empty) {
                            semantics = MessageImageSemantics(index, images, image, 3)
                            composer.n0(semantics)
                        }
                        // The surface body is `ImageContent` code 14 over the image and onAction,
                        // wrapped by `x1.i_2.c` with a fixed key.
                        l1.o5_2.a(l3.q_2.b(clickable, false, semantics as (Any?) -> Unit), shape, color, 0L, 0.0f, 0.0f, null,
                            x1.i_2.c(960453320, ImageContent(14, image, onAction), composer), composer, 12582912, 120)
                        composer.p(false)
                    }
                } else {
                    composer.W()
                }
                Unit
            }
            // Kind 1: the places list. firstArg holds Sticker places, secondArg the ask action,
            // thirdArg the Instant handed to the visit formatter, and fourthArg the open callback.
            1 -> {
                val places = firstArg as List<Sticker>
                val onAsk = secondArg as () -> Unit
                val now = thirdArg as Instant
                val onOpenPlace = fourthArg as (Any?) -> Unit
                val composer = composerObj as p1.p_2
                val changed = changedObj as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    val noPlaces = places.isEmpty()
                    val modifier = d2.o_2.a
                    // With no places, an empty state and an ask button tagged familyMap.places.ask
                    // are drawn; the loop below then runs zero times.
                    if (noPlaces) {
                        composer.c0(1849147951)
                        Components.emptyState(AppIcons.places(), "Places show here as your group goes about the day",
                            "Each place someone stays today, with who was there and when.", composer, 432)
                        Buttons.outlined("Ask Impo where everyone went", onAsk, e3.j0_2.t(modifier, "familyMap.places.ask"), false, null,
                            false, composer, 390, 56)
                        composer.p(false)
                    } else {
                        composer.c0(1849418953)
                        composer.p(false)
                    }
                    // Draws only the first eight places, each keyed by place.name. A divider
                    // precedes every row but the first, so eight rows get seven dividers.
                    places.take(8).forEachIndexed { index, place ->
                        composer.a0(-414864175, place.name)
                        if (index > 0) {
                            composer.c0(24148828)
                            l1.x3.e(null, 0.5f, AppTheme.dividerColor(composer), composer, 48, 1)
                        } else {
                            composer.c0(24199761)
                        }
                        composer.p(false)
                        val name = place.name
                        val visits = place.visits
                        // Zone and locale come from system defaults on each iteration, so a change
                        // there shows on the next pass.
                        val zone = ZoneId.systemDefault()
                        val locale = Locale.getDefault()
                        // lines always holds exactly one string: all visits joined with a middle
                        // dot, each rendered by `CapturedLambda(now, zone, locale, 6)`. An empty
                        // visits list gives one empty string, not an empty list.
                        val lines = listOf(visits.joinToString(" \u00b7 ",
                            transform = CapturedLambda(now, zone, locale, 6) as (Any?) -> CharSequence))
                        val rounded = h2.g_2.b(modifier, x0.e_2.b(12f))
                        val role = l3.k_2(0)
                        val openChanged = composer.f(onOpenPlace) or composer.h(place)
                        var onOpen = composer.Q()
                        val empty = p1.l_2.a
                        if (openChanged || onOpen === empty) {
                            onOpen = PairAction(11, onOpenPlace, place)
                            composer.n0(onOpen)
                        }
                        val clickable = j0.p_2.l(rounded, false, null, role, onOpen as () -> Unit, 11)
                        // `SemanticsBlock(22)` has no inputs, so it is created once and reused for
                        // every place and every pass.
                        var mergeSemantics = composer.Q()
                        if (mergeSemantics === empty) {
                            mergeSemantics = SemanticsBlock(22)
                            composer.n0(mergeSemantics)
                        }
                        val rowModifier = e3.j0_2.t(l3.q_2.b(clickable, true, mergeSemantics as (Any?) -> Unit), "familyMap.place")
                        Components.infoRow(name, lines, Slots.placeTrailing, rowModifier, null, 2, null, composer, 196992, 80)
                        composer.p(false)
                    }
                } else {
                    composer.W()
                }
                Unit
            }
            // Kind 2: an invitation card with two rows. The first shows who invited the user and
            // to which group; the second holds Decline and Accept. Any error stored under inviteId
            // follows below.
            2 -> {
                val state = firstArg as AppState
                val inviteId = secondArg as String?
                val invite = thirdArg as FamilyInvite
                val viewModel = fourthArg as PhotoViewModel
                val composer = composerObj as p1.p_2
                val changed = changedObj as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    val centerVertically = d2.c_2.x
                    val spacing = 12f
                    val rowPolicy = p0.z1_2.a(p0.k_2.g(spacing), centerVertically, composer, 54)
                    val keyHash = composer.T.hashCode()
                    val locals = composer.l()
                    val modifier = d2.o_2.a
                    val materialized = d2.a_2.c(modifier, composer)
                    val constructor = d3.g_2.b
                    composer.g0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.q0()
                    }
                    val setMeasurePolicy = d3.g_2.f
                    p1.q_2.M(setMeasurePolicy, rowPolicy, composer)
                    val setLocals = d3.g_2.e
                    p1.q_2.M(setLocals, locals, composer)
                    val setKeyHash = d3.g_2.g
                    p1.q_2.A(composer, keyHash, setKeyHash)
                    val setNodeUpdate = d3.g_2.h
                    p1.q_2.I(composer, setNodeUpdate)
                    val setModifier = d3.g_2.d
                    p1.q_2.M(setModifier, materialized, composer)
                    val from = invite.from
                    Components.avatar(from.displayName(), from.avatarUrl, 36, null, false, composer, 384, 24)
                    val fromName = from.displayName()
                    val familyName = invite.family.name.trim()
                    // The family name is trimmed before the empty check. Example: sender X with
                    // family name "  " gives “X invited you to Group”.
                    val prompt = fromName + " invited you to " + (if (familyName.length == 0) "Group" else familyName)
                    val typography = l1.r6_2.a
                    val style = (composer.j(typography) as l1.q6_2).j
                    val textColor = AppTheme.textColor(composer)
                    if (!(1.0f > 0.0)) {
                        q0.a_2.a("invalid weight; must be greater than zero")
                    }
                    l1.f6_2.b(prompt, p0.h1_2(1.0f, true), textColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, style, composer,
                        0, 0, 131064)
                    // Closes the first row; the button row below reuses the same constructor and
                    // setters.
                    composer.p(true)
                    val buttonsPolicy = p0.z1_2.a(p0.k_2.g(spacing), d2.c_2.w, composer, 6)
                    val buttonsKeyHash = composer.T.hashCode()
                    val buttonsLocals = composer.l()
                    val buttonsMaterialized = d2.a_2.c(modifier, composer)
                    composer.g0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.q0()
                    }
                    p1.q_2.M(setMeasurePolicy, buttonsPolicy, composer)
                    p1.q_2.M(setLocals, buttonsLocals, composer)
                    p1.q_2.A(composer, buttonsKeyHash, setKeyHash)
                    p1.q_2.I(composer, setNodeUpdate)
                    p1.q_2.M(setModifier, buttonsMaterialized, composer)
                    val declineChanged = composer.h(viewModel) or composer.h(invite)
                    var onDecline = composer.Q()
                    val empty = p1.l_2.a
                    if (declineChanged || onDecline === empty) {
                        // Decline uses `InviteAction` code 0 and Accept code 1. Both are rebuilt
                        // when `composer.h(viewModel)` or `composer.h(invite)` returns true.
                        onDecline = InviteAction(viewModel, invite, 0)
                        composer.n0(onDecline)
                    }
                    val decline = onDecline as () -> Unit
                    if (!(1.0f > 0.0)) {
                        q0.a_2.a("invalid weight; must be greater than zero")
                    }
                    val declineModifier = e3.j0_2.t(p0.h1_2(1.0f, true), "family.invite.decline")
                    // While joiningInvites contains inviteId, Decline gets false as its fourth
                    // argument and Accept gets false as its last and reads “Joining…”. Otherwise
                    // both get true and Accept reads “Accept”.
                    val joining = state.joiningInvites
                    Buttons.outlined("Decline", decline, declineModifier, !joining.contains(inviteId), null, false, composer, 6, 48)
                    val acceptText = if (joining.contains(inviteId)) "Joining\u2026" else "Accept"
                    val acceptChanged = composer.h(viewModel) or composer.h(invite)
                    var onAccept = composer.Q()
                    if (acceptChanged || onAccept === empty) {
                        onAccept = InviteAction(viewModel, invite, 1)
                        composer.n0(onAccept)
                    }
                    val accept = onAccept as () -> Unit
                    if (!(1.0f > 0.0)) {
                        q0.a_2.a("invalid weight; must be greater than zero")
                    }
                    AppTheme.primaryButton(0, 16, e3.j0_2.t(p0.h1_2(1.0f, true), "family.invite.accept"), accept, acceptText, composer, null,
                        !joining.contains(inviteId))
                    composer.p(true)
                    // Errors are keyed by inviteId. When one exists it is drawn in the error
                    // colour under both rows; otherwise the empty `c0` branch runs.
                    val error = state.errors[inviteId]
                    if (error == null) {
                        composer.c0(607384649)
                    } else {
                        composer.c0(607384650)
                        l1.f6_2.b(error, null, AppTheme.errorColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                            (composer.j(typography) as l1.q6_2).n, composer, 0, 0, 131066)
                    }
                    composer.p(false)
                } else {
                    composer.W()
                }
                Unit
            }
            // Kind 3: a one-line load error with a Try again link. `FourArgAction` code 14
            // captures the coroutine scope, both states and photos, and is rebuilt when any of its
            // four checks returns true.
            3 -> {
                val coroutineScope = firstArg as ok.x_2
                val retryState = secondArg as p1.t0_2<*>
                val photos = thirdArg as FamilyPhotos
                val loadState = fourthArg as p1.t0_2<*>
                val composer = composerObj as p1.p_2
                val changed = changedObj as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    val centerVertically = d2.c_2.x
                    val rowPolicy = p0.z1_2.a(p0.k_2.a, centerVertically, composer, 48)
                    val keyHash = composer.T.hashCode()
                    val locals = composer.l()
                    val materialized = d2.a_2.c(d2.o_2.a, composer)
                    val constructor = d3.g_2.b
                    composer.g0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.q0()
                    }
                    p1.q_2.M(d3.g_2.f, rowPolicy, composer)
                    p1.q_2.M(d3.g_2.e, locals, composer)
                    p1.q_2.A(composer, keyHash, d3.g_2.g)
                    p1.q_2.I(composer, d3.g_2.h)
                    p1.q_2.M(d3.g_2.d, materialized, composer)
                    if (!(1.0f > 0.0)) {
                        q0.a_2.a("invalid weight; must be greater than zero")
                    }
                    Components.errorMessage(6, 0, p0.h1_2(1.0f, true), "Couldn't load the group's photos.", composer)
                    val retryChanged = composer.h(coroutineScope) or composer.f(retryState) or composer.h(photos) or composer.f(loadState)
                    var onRetry = composer.Q()
                    if (retryChanged || onRetry === p1.l_2.a) {
                        val action = FourArgAction(coroutineScope, retryState, photos, loadState, 14)
                        composer.n0(action)
                        onRetry = action
                    }
                    TextButtons.link("Try again", onRetry as () -> Unit, composer, 6)
                    composer.p(true)
                } else {
                    composer.W()
                }
                Unit
            }
            // Kind 4: the group photo map, tagged family.photos.map. items goes straight to
            // `Components.photoMap`, while selection passes through `SelectCallback(8, markers,
            // selected)`, rebuilt when `composer.f(selected)` or `composer.h(markers)` returns
            // true.
            4 -> {
                val photos = firstArg as FamilyPhotos
                val items = secondArg as List<*>
                val selected = thirdArg as p1.t0_2<*>
                val markers = fourthArg as List<*>
                val composer = composerObj as p1.p_2
                val changed = changedObj as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    val mapModifier = e3.j0_2.t(h2.g_2.b(p0.g2_2.g(p0.f_2.H(p0.g2_2.e(d2.o_2.a, 1.0f), 0.0f, 0.0f, 0.0f,
                        8f, 7), 280f), x0.e_2.b(14f)), "family.photos.map")
                    val selectChanged = composer.f(selected) or composer.h(markers)
                    var onSelect = composer.Q()
                    if (selectChanged || onSelect === p1.l_2.a) {
                        onSelect = SelectCallback(8, markers, selected)
                        composer.n0(onSelect)
                    }
                    Components.photoMap(photos, items, mapModifier, onSelect as (Any?) -> Unit, composer, 0)
                } else {
                    composer.W()
                }
                Unit
            }
            // Kind 5: refresh and delete icon buttons. `BoundAction` code 8 over viewModel and
            // familyId is rebuilt on their checks.
            5 -> {
                val viewModel = firstArg as PhotoViewModel
                val familyId = secondArg as String?
                val rewind = thirdArg as Rewind?
                val deleteDialog = fourthArg as p1.t0_2<*>
                val composer = composerObj as p1.p_2
                val changed = changedObj as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    val refreshIcon = AppIcons.refresh()
                    val refreshChanged = composer.h(viewModel) or composer.f(familyId)
                    var onRefresh = composer.Q()
                    val empty = p1.l_2.a
                    if (refreshChanged || onRefresh === empty) {
                        onRefresh = BoundAction(8, viewModel, familyId)
                        composer.n0(onRefresh)
                    }
                    AppTheme.iconButton(48, 56, null, onRefresh as () -> Unit, "Refresh Rewind", composer, refreshIcon, false)
                    val deleteIcon = AppIcons.delete()
                    // `StateToggle(14, deleteDialog)` is built once, with no input checks. Delete
                    // receives rewind != null as its last argument, while refresh always receives
                    // false.
                    var onDelete = composer.Q()
                    if (onDelete === empty) {
                        onDelete = StateToggle(14, deleteDialog)
                        composer.n0(onDelete)
                    }
                    AppTheme.iconButton(432, 24, null, onDelete as () -> Unit, "Delete Rewind", composer, deleteIcon, rewind != null)
                } else {
                    composer.W()
                }
                Unit
            }
            // Kind 6: an evidence sheet in a padded column. It shows the title, the body lines and
            // an optional note. Then comes the selected photo, enlarged with its capture time.
            // Last is loading, empty or grid content, depending on photosState.
            6 -> {
                val sheet = firstArg as PhotoSheet
                val reloadCounter = secondArg as p1.z0_2
                val photosState = thirdArg as p1.t0_2<*>
                val selectedState = fourthArg as p1.t0_2<*>
                val composer = composerObj as p1.p_2
                val changed = changedObj as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    val modifier = d2.o_2.a
                    val columnModifier = p0.f_2.H(p0.f_2.F(j0.p_2.t(p0.g2_2.e(modifier, 1.0f), j0.p_2.s(composer), false, true), 18f, 0.0f,
                        2), 0.0f, 0.0f, 0.0f, 28f, 7)
                    val columnPolicy = p0.w_2.a(p0.k_2.g(12f), d2.c_2.B, composer, 6)
                    val keyHash = composer.T.hashCode()
                    val locals = composer.l()
                    val materialized = d2.a_2.c(columnModifier, composer)
                    val constructor = d3.g_2.b
                    composer.g0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.q0()
                    }
                    p1.q_2.M(d3.g_2.f, columnPolicy, composer)
                    p1.q_2.M(d3.g_2.e, locals, composer)
                    p1.q_2.A(composer, keyHash, d3.g_2.g)
                    p1.q_2.I(composer, d3.g_2.h)
                    p1.q_2.M(d3.g_2.d, materialized, composer)
                    val title = sheet.title
                    val note = sheet.note
                    val photoIds = sheet.photoIds
                    val titleStyle = (composer.j(l1.r6_2.a) as l1.q6_2).h
                    l1.f6_2.b(title, null, AppTheme.textColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 0, 0,
                        131066)
                    composer.c0(-864207116)
                    for (line in sheet.lines) {
                        Components.bodyText(0, 2, null, line, composer)
                    }
                    composer.p(false)
                    // Here the note is shown only when the sheet has photo ids. With no ids, the
                    // note can appear below as the empty message instead.
                    if (!photoIds.isEmpty()) {
                        composer.c0(-864204629)
                        if (note == null) {
                            composer.c0(-1020539722)
                        } else {
                            composer.c0(-1020539721)
                            Components.caption(0, 2, null, note, composer)
                        }
                        composer.p(false)
                    } else {
                        composer.c0(-1020524345)
                    }
                    composer.p(false)
                    val photos = photosState.value as List<EvidencePhoto>?
                    val selected = photos?.firstOrNull { it.uri == selectedState.value as String? }
                    if (selected != null) {
                        composer.c0(-1020383667)
                        val width = selected.width
                        // Worked ratios: 4000 by 3000 gives 1.33 and is kept; 1000 by 5000 gives
                        // 0.2 and is raised to 0.4; a zero or negative side falls back to 1.0.
                        val ratio = if (width > 0 && selected.height > 0) {
                            width.toFloat() / selected.height
                        } else {
                            1.0f
                        }
                        Components.photo(selected.uri, h2.g_2.b(p0.f_2.j(p0.g2_2.e(modifier, 1.0f), ratio.coerceIn(0.4f, 2.5f)), x0.e_2.b(14f)),
                            1080, composer, 384, 0)
                        val takenAt = selected.takenAt
                        if (takenAt == null) {
                            composer.c0(-1020099646)
                        } else {
                            composer.c0(-1020099645)
                            // Formats with a long date and short time in the default locale and
                            // the system zone; a null takenAt draws no caption.
                            val date = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.LONG, FormatStyle.SHORT)
                                .withZone(ZoneId.systemDefault()).format(takenAt)
                            Components.caption(0, 2, null, date, composer)
                        }
                        composer.p(false)
                        composer.p(false)
                    } else {
                        composer.c0(-1019958905)
                        composer.p(false)
                    }
                    // A null photo list means loading, so a spinner and caption row replace the
                    // grid. An empty list is handled separately below.
                    if (photos == null) {
                        composer.c0(-864183973)
                        val rowPolicy = p0.z1_2.a(p0.k_2.g(8f), d2.c_2.x, composer, 54)
                        val rowKeyHash = composer.T.hashCode()
                        val rowLocals = composer.l()
                        val rowMaterialized = d2.a_2.c(modifier, composer)
                        val rowConstructor = d3.g_2.b
                        composer.g0()
                        if (composer.S) {
                            composer.k(rowConstructor)
                        } else {
                            composer.q0()
                        }
                        p1.q_2.M(d3.g_2.f, rowPolicy, composer)
                        p1.q_2.M(d3.g_2.e, rowLocals, composer)
                        p1.q_2.A(composer, rowKeyHash, d3.g_2.g)
                        p1.q_2.I(composer, d3.g_2.h)
                        p1.q_2.M(d3.g_2.d, rowMaterialized, composer)
                        Components.spinner(54, 0, p0.g2_2.m(modifier, 20f), "Loading photos", composer)
                        Components.caption(6, 2, null, "Loading photos\u2026", composer)
                        composer.p(true)
                        composer.p(false)
                    } else {
                        val noPhotos = photos.isEmpty()
                        val empty = p1.l_2.a
                        if (noPhotos) {
                            composer.c0(-1019608636)
                            // Empty list cases: no ids and no note gives “No photos to show.”; no
                            // ids with a note shows the note; any ids give the
                            // no-longer-on-this-phone text plus a retry button.
                            val message = if (photoIds.isEmpty()) {
                                if (note == null) "No photos to show." else note
                            } else {
                                "These photos are no longer on this phone, or Impo may no longer read them."
                            }
                            Components.bodyText(48, 0, e3.j0_2.t(modifier, "evidence.empty"), message, composer)
                            if (!photoIds.isEmpty()) {
                                composer.c0(-864166583)
                                val counterChanged = composer.f(reloadCounter)
                                var onReload = composer.Q()
                                if (counterChanged || onReload === empty) {
                                    // `StateTrigger(reloadCounter, 2)` is rebuilt when
                                    // `composer.f(reloadCounter)` returns true.
                                    onReload = StateTrigger(reloadCounter, 2)
                                    composer.n0(onReload)
                                }
                                l1.x3.l(onReload as () -> Unit, null, false, null, null, null, Slots.retryText, composer, 805306368, 510)
                            } else {
                                composer.c0(-1019316089)
                            }
                            composer.p(false)
                            composer.p(false)
                        } else {
                            composer.c0(-1019249067)
                            // Four photos per row. Example: 10 photos give rows of 4, 4 and 2, and
                            // the last row gets two padding slots.
                            val rows = photos.chunked(4)
                            for (row in rows) {
                                val rowPolicy = p0.z1_2.a(p0.k_2.g(3f), d2.c_2.w, composer, 6)
                                val rowKeyHash = composer.T.hashCode()
                                val rowLocals = composer.l()
                                val rowMaterialized = d2.a_2.c(modifier, composer)
                                val rowConstructor = d3.g_2.b
                                composer.g0()
                                if (composer.S) {
                                    composer.k(rowConstructor)
                                } else {
                                    composer.q0()
                                }
                                p1.q_2.M(d3.g_2.f, rowPolicy, composer)
                                p1.q_2.M(d3.g_2.e, rowLocals, composer)
                                p1.q_2.A(composer, rowKeyHash, d3.g_2.g)
                                p1.q_2.I(composer, d3.g_2.h)
                                p1.q_2.M(d3.g_2.d, rowMaterialized, composer)
                                composer.c0(1657350731)
                                for (photo in row) {
                                    val border: d2.r_2
                                    // The cell whose uri matches selectedState gets a 2-wide
                                    // accent border with 8-radius corners built from stroke.a and
                                    // stroke.b. Every other cell appends the plain modifier
                                    // instead.
                                    if (photo.uri == selectedState.value as String?) {
                                        composer.c0(-944066280)
                                        val stroke = j0.p_2.a(2f, AppTheme.accentColor(composer))
                                        val shape = x0.e_2.b(8f)
                                        val strokeWidth = stroke.a
                                        val strokeBrush = stroke.b
                                        border = j0.w_2(strokeWidth, strokeBrush, shape)
                                        composer.p(false)
                                    } else {
                                        composer.c0(-944064220)
                                        composer.p(false)
                                        border = modifier
                                    }
                                    if (!(1.0f > 0.0)) {
                                        q0.a_2.a("invalid weight; must be greater than zero")
                                    }
                                    val cellModifier = h2.g_2.b(p0.f_2.j(p0.h1_2(1.0f, true), 1.0f), x0.e_2.b(8f))
                                        .e(border)
                                    val selectChanged = composer.f(selectedState) or composer.h(photo)
                                    var onSelect = composer.Q()
                                    if (selectChanged || onSelect === empty) {
                                        // Tapping runs `PairAction(29, photo, selectedState)`. The
                                        // same selectedState drives both the border here and the
                                        // enlarged photo above.
                                        onSelect = PairAction(29, photo, selectedState)
                                        composer.n0(onSelect)
                                    }
                                    val clickable = j0.p_2.l(cellModifier, false, null, null, onSelect as () -> Unit, 15)
                                    val boxPolicy = p0.q_2.d(d2.c_2.a, false)
                                    val boxKeyHash = composer.T.hashCode()
                                    val boxLocals = composer.l()
                                    val boxMaterialized = d2.a_2.c(clickable, composer)
                                    val boxConstructor = d3.g_2.b
                                    composer.g0()
                                    if (composer.S) {
                                        composer.k(boxConstructor)
                                    } else {
                                        composer.q0()
                                    }
                                    p1.q_2.M(d3.g_2.f, boxPolicy, composer)
                                    p1.q_2.M(d3.g_2.e, boxLocals, composer)
                                    p1.q_2.A(composer, boxKeyHash, d3.g_2.g)
                                    p1.q_2.I(composer, d3.g_2.h)
                                    p1.q_2.M(d3.g_2.d, boxMaterialized, composer)
                                    Components.photo(photo.uri, p0.g2_2.c, 0, composer, 48, 4)
                                    composer.p(true)
                                }
                                composer.p(false)
                                composer.c0(1657366281)
                                val missing = 4 - row.size
                                for (i in 0 until missing) {
                                    if (!(1.0f > 0.0)) {
                                        q0.a_2.a("invalid weight; must be greater than zero")
                                    }
                                    p0.f_2.g(p0.h1_2(1.0f, true), composer)
                                }
                                composer.p(false)
                                composer.p(true)
                            }
                            composer.p(false)
                        }
                    }
                    composer.p(true)
                } else {
                    composer.W()
                }
                Unit
            }
            7 -> searchCard(scope, composerObj, changedObj)
            // Kind 8: a gadget column with a header and then the details. The header gets the
            // dismiss action `StateSetter(23, dialogState)`, rebuilt when
            // `composer.f(dialogState)` returns true.
            8 -> {
                val viewModel = firstArg as PhotoViewModel
                val state = secondArg as AppState
                val gadget = thirdArg as Gadget
                val dialogState = fourthArg as p1.t0_2<*>
                val composer = composerObj as p1.p_2
                val changed = changedObj as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    val columnPolicy = p0.w_2.a(p0.k_2.g(12f), d2.c_2.B, composer, 6)
                    val keyHash = composer.T.hashCode()
                    val locals = composer.l()
                    val materialized = d2.a_2.c(d2.o_2.a, composer)
                    val constructor = d3.g_2.b
                    composer.g0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.q0()
                    }
                    p1.q_2.M(d3.g_2.f, columnPolicy, composer)
                    p1.q_2.M(d3.g_2.e, locals, composer)
                    p1.q_2.A(composer, keyHash, d3.g_2.g)
                    p1.q_2.I(composer, d3.g_2.h)
                    p1.q_2.M(d3.g_2.d, materialized, composer)
                    val dialogChanged = composer.f(dialogState)
                    var onDismiss = composer.Q()
                    if (dialogChanged || onDismiss === p1.l_2.a) {
                        onDismiss = StateSetter(23, dialogState)
                        composer.n0(onDismiss)
                    }
                    Components.gadgetHeader(viewModel, state, gadget, onDismiss as () -> Unit, composer, 0)
                    Components.gadgetDetails(viewModel, state, gadget, composer, 0)
                    composer.p(true)
                } else {
                    composer.W()
                }
                Unit
            }
            // Kind 9: a switch row tagged echo.audio. The enabled argument is the negation of
            // busyState. `PairCallback(settingState, savedState, 9)` receives each toggle.
            9 -> {
                val label = firstArg as String?
                val settingState = secondArg as p1.t0_2<*>
                val savedState = thirdArg as p1.t0_2<*>
                val busyState = fourthArg as p1.t0_2<*>
                val composer = composerObj as p1.p_2
                val changed = changedObj as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    val enabled = !(busyState.value as Boolean)
                    val toggleChanged = composer.f(settingState) or composer.f(savedState)
                    var onToggle = composer.Q()
                    if (toggleChanged || onToggle === p1.l_2.a) {
                        onToggle = PairCallback(settingState, savedState, 9)
                        composer.n0(onToggle)
                    }
                    Components.switchRow(label, null, enabled, "echo.audio", onToggle as (Any?) -> Unit, composer, 3120)
                } else {
                    composer.W()
                }
                Unit
            }
            10 -> accountItem(scope, composerObj, changedObj)
            11 -> removeMenu(scope, composerObj, changedObj)
            12 -> decorationBox(scope, composerObj, changedObj)
            13 -> contextMenuItem(scope, composerObj, changedObj)
            else -> {
                // Any other kind builds a cursor-drawing modifier rather than UI. Here scope is
                // the incoming modifier and changedObj is never read. There are no `composer.T` or
                // `composer.W` calls; just one `c0` and `p(false)` pair frames the branch.
                val cursorBrush = firstArg as k2.p0_2
                val selectionState = secondArg as y0.r0_2
                val value = thirdArg as t3.w_2
                val offsetMapping = fourthArg as t3.p_2
                val modifier = scope as d2.r_2
                val composer = composerObj as p1.p_2
                composer.c0(-84507373)
                // The `h1.i_2` object is recreated whenever `composer.g(focused)` returns true, so
                // it always starts from the current focus value.
                val focused = composer.j(e3.n1_2.w) as Boolean
                val focusChanged = composer.g(focused)
                var blink = composer.Q()
                val empty = p1.l_2.a
                if (focusChanged || blink === empty) {
                    blink = h1.i_2(focused)
                    composer.n0(blink)
                }
                val cursorState = blink as h1.i_2
                // hasBrush is 0 when `cursorBrush.a` equals 16L and 1 otherwise. It is only used
                // as the last drawing condition.
                val hasBrush = if (cursorBrush.a == 16L) 0 else 1
                val result: d2.r_2
                // Drawing requires four conditions: the `a()` result of the
                // `composer.j(e3.n1_2.t)` value, `selectionState.b()`, `o3.o0_2.c(value.b)`, and
                // hasBrush. If any fails, the result is `d2.o_2.a` and the incoming modifier is
                // not returned.
                if ((composer.j(e3.n1_2.t) as e3.c2_2).a() && selectionState.b() && o3.o0_2.c(value.b) && hasBrush != 0) {
                    composer.c0(-707487962)
                    val text = value.a
                    val selection = value.b
                    val range = o3.o0_2(selection)
                    val cursorChanged = composer.h(cursorState)
                    var restart = composer.Q()
                    if (cursorChanged || restart === empty) {
                        restart = r0.s_2(cursorState, null, 10)
                        composer.n0(restart)
                    }
                    // The restart lambda `r0.s_2(cursorState, null, 10)` is passed with the
                    // current text and selection range, and is rebuilt only when
                    // `composer.h(cursorState)` returns true.
                    p1.q_2.h(text, range, restart as (Any?, Any?) -> Any?, composer)
                    // `SelectionDrawing` code 10 is rebuilt when any of the five checks on cursor
                    // state, offset mapping, value, selection state or brush returns true, then
                    // attached to the incoming modifier through `h2.g_2.f`.
                    val drawChanged = composer.h(cursorState) or composer.h(offsetMapping) or composer.f(value) or composer.h(selectionState) or composer.f(cursorBrush)
                    var draw = composer.Q()
                    if (drawChanged || draw === empty) {
                        val drawing = SelectionDrawing(cursorState, offsetMapping, value, selectionState, cursorBrush, 10)
                        composer.n0(drawing)
                        draw = drawing
                    }
                    result = h2.g_2.f(modifier, draw as (Any?) -> Unit)
                    composer.p(false)
                } else {
                    composer.c0(-705473241)
                    composer.p(false)
                    result = d2.o_2.a
                }
                composer.p(false)
                result
            }
        }
    }

    /**
     * Stores the arguments in the same order as the slots and takes kind unchecked. A kind above
     * 13 or below 0 selects the cursor branch, which expects a brush, selection state, text value
     * and offset mapping.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) {
        this.kind = kind
        this.firstArg = first
        this.secondArg = second
        this.thirdArg = third
        this.fourthArg = fourth
    }
}
