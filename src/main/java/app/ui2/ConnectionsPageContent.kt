/*
 * Draws two pieces of the connections page from one AppState and MainViewModel, chosen by mode.
 * Mode 0 turns connectorChoices into one menu entry per option, each wired to a ChoiceAction. Mode
 * 1 lays out an icon-and-title row, then a column holding the search field, a catalog banner, an
 * add button and the connectors error with retry. Each callback is read with composer.Q and is
 * replaced, and passed to composer.n0, only when the inputs tested just before it report a change
 * or when Q returns p1.l_2.a. Every composer.c0 is closed by composer.p(false) and every
 * composer.g0 by composer.p(true), so new branches must keep those pairs balanced.
 */
package app.ui2

import app.actions.ChoiceAction
import app.core.AppState
import app.core.MainViewModel
import app.text.TextContent

/**
 * Composable content for the connections page. Mode 0 fills the dropdown menu with the
 * connector choices; mode 1 renders the page header, search field, notices and actions.
 */
internal class ConnectionsPageContent private constructor(
    private val mode: Int,
    private val state: AppState,
    private val actions: MainViewModel,
    private val searchQuery: p1.t0_2<Any?>,
    private val showAddDialog: p1.t0_2<Any?>,
) : Function3<Any?, Any?, Any?, Unit> {

    /**
     * As in ConnectionsListBuilder, the constructors differ only by parameter order: state first
     * gives mode 0, searchQuery first gives mode 1.
     */
    constructor(
        state: AppState,
        actions: MainViewModel,
        searchQuery: p1.t0_2<Any?>,
        showAddDialog: p1.t0_2<Any?>,
    ) : this(0, state, actions, searchQuery, showAddDialog)

    constructor(
        searchQuery: p1.t0_2<Any?>,
        state: AppState,
        actions: MainViewModel,
        showAddDialog: p1.t0_2<Any?>,
    ) : this(1, state, actions, searchQuery, showAddDialog)

    override fun invoke(scope: Any?, rawComposer: Any?, rawChanged: Any?) {
        val composer = rawComposer as p1.p_2
        val changed = rawChanged as Int
        when (mode) {
            0 -> {
                // When this test fails, the branch runs only composer.W(), so no option entries
                // are built.
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    val choices = state.connectorChoices
                    // options is null both when connectorChoices is null and when its options are
                    // null. That case still calls c0 and p(false), with a key different from the
                    // populated branch.
                    val options = if (choices != null) choices.options else null
                    if (options == null) {
                        composer.c0(-1109985866)
                        composer.p(false)
                    } else {
                        composer.c0(-1109985865)
                        for (option in options) {
                            val text = x1.i_2.c(538546105, TextContent(option, 25), composer)
                            val optionChanged = composer.h(option)
                            val viewModel = actions
                            // invalid combines the composer.h checks on option and viewModel.
                            // Either being true, or Q returning p1.l_2.a, leads to a new
                            // ChoiceAction.
                            val invalid = optionChanged or composer.h(viewModel)
                            var onClick = composer.Q()
                            if (invalid || onClick == p1.l_2.a) {
                                val action = ChoiceAction(option, viewModel, searchQuery, showAddDialog, 21)
                                composer.n0(action)
                                onClick = action
                            }
                            // onClick is either the value returned by Q or the ChoiceAction just
                            // stored. The cast assumes whatever was stored at this point earlier
                            // is also a Function0.
                            @Suppress("UNCHECKED_CAST")
                            l1.n_2.b(text, onClick as Function0<Unit>, null, null, false, null, null, composer, 6, 508)
                        }
                        composer.p(false)
                    }
                } else {
                    composer.W()
                }
            }
            else -> {
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    val modifier = d2.o_2.a
                    val rowModifier = p0.f_2.H(modifier, 0.0f, 12f, 0.0f, 4f, 5)
                    val centerVertically = d2.c_2.x
                    val spacing = 8f
                    val rowPolicy = p0.z1_2.a(p0.k_2.g(spacing), centerVertically, composer, 54)
                    val rowKeyHash = composer.T.hashCode()
                    val rowLocals = composer.l()
                    val rowMaterialized = d2.a_2.c(rowModifier, composer)
                    val factory = d3.g_2.b
                    // The row is opened here and closed by composer.p(true) after the title. The S
                    // test picks k(factory) on one path and q0 on the other, and the five p1.q_2
                    // calls that follow run on both paths.
                    composer.g0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.q0()
                    }
                    val setMeasurePolicy = d3.g_2.f
                    // The same setters read from d3.g_2 are reused for the column below, applied
                    // in the same order: measure policy, locals, key hash through A and I, then
                    // the materialized modifier.
                    p1.q_2.M(setMeasurePolicy, rowPolicy, composer)
                    val setLocals = d3.g_2.e
                    p1.q_2.M(setLocals, rowLocals, composer)
                    val setKeyHash = d3.g_2.g
                    p1.q_2.A(composer, rowKeyHash, setKeyHash)
                    val setKeyHashInserting = d3.g_2.h
                    p1.q_2.I(composer, setKeyHashInserting)
                    val setModifier = d3.g_2.d
                    p1.q_2.M(setModifier, rowMaterialized, composer)
                    l1.i1_2.b(
                        AppIcons.apps.value as q2.f_2,
                        null,
                        p0.g2_2.m(modifier, 18f),
                        ConnectorParts.iconTint(composer),
                        composer,
                        432,
                        0
                    )
                    // The title text is fixed to "Apps". Its style is taken from the value
                    // composer.j returns for l1.r6_2.a, cast to l1.q6_2.
                    l1.f6_2.b(
                        "Apps", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        (composer.j(l1.r6_2.a) as l1.q6_2).g, composer, 6, 0, 131070
                    )
                    composer.p(true)

                    // The column uses the same spacing as the row. Its children are the search
                    // field, banner, add button and error row, and its p(true) comes at the very
                    // end of this branch.
                    val columnPolicy = p0.w_2.a(p0.k_2.g(spacing), d2.c_2.B, composer, 6)
                    val columnKeyHash = composer.T.hashCode()
                    val columnLocals = composer.l()
                    val columnMaterialized = d2.a_2.c(modifier, composer)
                    composer.g0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.q0()
                    }
                    p1.q_2.M(setMeasurePolicy, columnPolicy, composer)
                    p1.q_2.M(setLocals, columnLocals, composer)
                    p1.q_2.A(composer, columnKeyHash, setKeyHash)
                    p1.q_2.I(composer, setKeyHashInserting)
                    p1.q_2.M(setModifier, columnMaterialized, composer)

                    val query = searchQuery
                    // The cast requires searchQuery to hold a non-null String; a null value would
                    // throw here.
                    val value = query.value as String
                    val queryChanged = composer.f(query)
                    var onValueChange = composer.Q()
                    val emptyValue = p1.l_2.a
                    // ValueUpdater(6, query) is tied to the holder passed in. It is replaced when
                    // composer.f(query) is true or when Q returns p1.l_2.a.
                    if (queryChanged || onValueChange == emptyValue) {
                        onValueChange = ValueUpdater(6, query)
                        composer.n0(onValueChange)
                    }
                    @Suppress("UNCHECKED_CAST")
                    FormParts.SearchField(
                        value,
                        onValueChange as Function1<String, Unit>,
                        "Search apps",
                        e3.j0_2.t(modifier, "connections.search"),
                        "Connect an account and ask Vela to work in it for you.",
                        false,
                        false,
                        null,
                        null,
                        ConnectionsScreen.searchIcon,
                        composer,
                        805334400,
                        480
                    )
                    val viewState = state
                    // When the catalog is unavailable, the banner says custom connections remain
                    // usable. The else branch still calls c0 with its own key, so the p(false)
                    // below closes either branch.
                    if (viewState.catalogUnavailable) {
                        composer.c0(-1058059813)
                        FormParts.InfoBanner(
                            6,
                            2,
                            null,
                            "The app catalog is temporarily unavailable. Your custom connections are still available.",
                            composer
                        )
                    } else {
                        composer.c0(1559986033)
                    }
                    composer.p(false)
                    if (viewState.customConnectorsAllowed) {
                        composer.c0(-1058054606)
                        var onAdd = composer.Q()
                        // Unlike the other callbacks, onAdd is replaced only when Q returns
                        // p1.l_2.a. ValueSetter mode 11 writes true into showAddDialog.
                        if (onAdd == emptyValue) {
                            onAdd = ValueSetter(11, showAddDialog)
                            composer.n0(onAdd)
                        }
                        @Suppress("UNCHECKED_CAST")
                        FormParts.ActionButton(
                            "Add custom connector",
                            onAdd as Function0<Unit>,
                            null,
                            false,
                            null,
                            false,
                            composer,
                            54,
                            60
                        )
                    } else {
                        composer.c0(1560108049)
                    }
                    composer.p(false)
                    // With no "connectors" entry the lookup yields null, and that null error is
                    // still passed to ErrorWithRetry; a non-String entry would fail the cast.
                    val error = viewState.sectionErrors["connectors"] as String?
                    val viewModel = actions
                    val viewModelChanged = composer.h(viewModel)
                    var onRetry = composer.Q()
                    // onRetry is an ActionReference bound to the current viewModel's
                    // refreshConnectors. It is replaced when composer.h reports a different
                    // viewModel, mirroring the ChoiceAction check in mode 0.
                    if (viewModelChanged || onRetry == emptyValue) {
                        onRetry = ActionReference(
                            0,
                            viewModel,
                            MainViewModel::class.java,
                            "refreshConnectors",
                            "refreshConnectors(Z)V",
                            0,
                            0
                        )
                        composer.n0(onRetry)
                    }
                    @Suppress("UNCHECKED_CAST")
                    ConnectorParts.ErrorWithRetry(error, onRetry as Function0<Unit>, composer, 0, 0)
                    // This p(true) closes the column opened at the second g0; the row's p(true)
                    // came earlier, right after the title.
                    composer.p(true)
                } else {
                    composer.W()
                }
            }
        }
    }
}
