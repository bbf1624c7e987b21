/*
 * Builds the add-or-edit connector form as a lambda with two modes chosen by kind. Kind 0 calls
 * l1.o5_2.a with two values read through composer.j and passes a copy of this object with kind 1,
 * wrapped by x1.i_2.c, as content, so the form body runs inside that call with the same state
 * holders. Kind 1 lays out one column: headings, name and endpoint fields, authentication options,
 * fields for the chosen mode, then action buttons. Every field reads a p1.t0_2 holder passed in,
 * and its change callback is built once and kept by the composer, so edits write back into that
 * same holder.
 */
package app.ui2

import app.callbacks.StateAction
import app.callbacks.StateSetter
import app.core.AppState
import app.core.MainViewModel
import app.model2.Connector

/**
 * A null connector means a new one; it changes the heading, the help texts, the save rule and
 * whether the command and remove buttons appear.
 */
class ConnectorEditScreen(
    val connector: Connector?,
    val readOnly: Boolean,
    val headerPairs: List<Pair<String, String>>,
    val resources: AppState,
    val viewModel: MainViewModel,
    val onSave: (String) -> Unit,
    val onClose: () -> Unit,
    val nameState: p1.t0_2<String>,
    val endpointState: p1.t0_2<String>,
    val authTypeState: p1.t0_2<String>,
    val tokenState: p1.t0_2<String>,
    val headersState: p1.t0_2<List<Pair<String, String>>>,
    val titleState: p1.t0_2<String?>,
    val title: String,
    val removeState: p1.t0_2<String?>,
    val kind: Int,
) : (Any?, Any?) -> Any? {

    /**
     * Both kinds cast composerArg to p1.p_2 and changedArg to Int, so any other argument types
     * throw ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = composerArg as p1.p_2
                val changed = changedArg as Int
                // T receives the low bit of changed and whether its two low bits differ from 2;
                // when it returns false the whole body is skipped and W is called instead.
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    // The content copy must repeat every constructor argument with kind 1, so any
                    // new field added to this class has to be passed through here as well.
                    l1.o5_2.a(
                        null,
                        (composer.j(l1.k4_2.a) as l1.j4_2).d,
                        (composer.j(l1.o0_2.a) as l1.n0_2).p,
                        0L,
                        0.0f,
                        0.0f,
                        null,
                        x1.i_2.c(
                            1545429130,
                            ConnectorEditScreen(
                                connector,
                                readOnly,
                                headerPairs,
                                resources,
                                viewModel,
                                onSave,
                                onClose,
                                nameState,
                                endpointState,
                                authTypeState,
                                tokenState,
                                headersState,
                                titleState,
                                title,
                                removeState,
                                1,
                            ),
                            composer,
                        ),
                        composer,
                        12582912,
                        121,
                    )
                } else {
                    composer.W()
                }
            }

            else -> {
                // Any kind other than 0 renders the form body itself.
                val composer = composerArg as p1.p_2
                val changed = changedArg as Int
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    val modifier = d2.o_2.a
                    val columnModifier = p0.f_2.D(
                        j0.p_2.t(
                            p0.g2_2.i(p0.g2_2.e(modifier, 1.0f), 0.0f, 720, 1),
                            j0.p_2.s(composer),
                            false,
                            true,
                        ),
                        20,
                    )
                    val columnPolicy = p0.w_2.a(p0.k_2.g(12), d2.c_2.B, composer, 6)
                    val columnKeyHash = composer.T.hashCode()
                    val columnLocals = composer.l()
                    val columnMaterialized = d2.a_2.c(columnModifier, composer)
                    val columnFactory = d3.g_2.b
                    // Emit the column node that holds the whole form
                    composer.g0()
                    // The node is created with k(columnFactory) only when S is true, otherwise q0
                    // is called; either way the policy, locals, key hash and materialized modifier
                    // are then applied, and p(true) at the end of this branch closes the node.
                    if (composer.S) {
                        composer.k(columnFactory)
                    } else {
                        composer.q0()
                    }
                    p1.q_2.M(d3.g_2.f, columnPolicy, composer)
                    p1.q_2.M(d3.g_2.e, columnLocals, composer)
                    p1.q_2.A(composer, columnKeyHash, d3.g_2.g)
                    p1.q_2.I(composer, d3.g_2.h)
                    p1.q_2.M(d3.g_2.d, columnMaterialized, composer)
                    // The connector is read once into current and every null check below uses it.
                    val current = connector
                    val heading = if (current == null) "Add custom connector" else "Manage connector"
                    val typography = l1.r6_2.a
                    l1.f6_2.b(
                        heading, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        (composer.j(typography) as l1.q6_2).g, composer, 0, 0, 131070,
                    )
                    l1.f6_2.b(
                        "Vantro connects to this remote MCP server to use its tools when you ask. Credentials stay on the Vantro server.",
                        null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        (composer.j(typography) as l1.q6_2).l, composer, 6, 0, 131070,
                    )
                    // Each optional section opens a group with c0, using a different constant in
                    // each branch, and closes it with exactly one p(false) on every path; a new
                    // branch needs its own constant and a matching close.
                    if (current == null) {
                        composer.c0(-1913871213)
                        composer.p(false)
                    } else {
                        composer.c0(-1913871212)
                        // A null toolCount shows as 0, so a connector named Search with no count
                        // reads "Search · 0 tools".
                        l1.f6_2.b(
                            "${current.name} · ${current.toolCount ?: 0} tools",
                            null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                            null, composer, 0, 0, 262142,
                        )
                        val testedAt = current.testedAt
                        // The tested line appears only when testedAt is set; both branches open a
                        // group that the p(false) after them closes.
                        if (testedAt == null) {
                            composer.c0(-509490341)
                        } else {
                            composer.c0(-509490340)
                            l1.f6_2.b(
                                "Last tested: $testedAt",
                                null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                                (composer.j(typography) as l1.q6_2).l, composer, 0, 0, 131070,
                            )
                        }
                        composer.p(false)
                        // The pending note appears only while pendingEdit is true.
                        if (current.pendingEdit) {
                            composer.c0(-1817546278)
                            l1.f6_2.b(
                                "Changes are not active until the connection test succeeds.",
                                null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                                (composer.j(typography) as l1.q6_2).l, composer, 6, 0, 131070,
                            )
                        } else {
                            composer.c0(-509254058)
                        }
                        composer.p(false)
                        // The connector's own error is shown before the outer group closes with
                        // the next p(false).
                        ErrorText(current.error, null, composer, 0, 2)
                        composer.p(false)
                    }
                    val value = nameState.value
                    // Read-only mode disables every field and button below through this flag
                    // rather than hiding them.
                    val enabled = !readOnly
                    val nameModifier = p0.g2_2.e(modifier, 1.0f)
                    // Q returns the value kept from an earlier pass; only when it is the p1.l_2.a
                    // marker is a new StateSetter built and stored with n0, so later passes reuse
                    // the same callback. The callbacks below follow this pattern, and those with
                    // key checks also rebuild when a key changes.
                    var nameChange = composer.Q()
                    val empty = p1.l_2.a
                    if (nameChange === empty) {
                        nameChange = StateSetter(17, nameState)
                        composer.n0(nameChange)
                    }
                    l1.i3_2.a(
                        value, nameChange as (String) -> Unit, nameModifier, enabled, null,
                        ConnectorComposables.nameFieldLabel, null, null, false, null, null, null, true, 0, 0,
                        null, null, composer, 1573296, 12582912, 8257456,
                    )
                    val endpointValue = endpointState.value
                    val endpointModifier = p0.g2_2.e(modifier, 1.0f)
                    // The endpoint field adds two content slots from ConnectorFieldContent kinds 0
                    // and 1, both given the current connector.
                    var endpointChange = composer.Q()
                    if (endpointChange === empty) {
                        endpointChange = StateSetter(15, endpointState)
                        composer.n0(endpointChange)
                    }
                    l1.i3_2.a(
                        endpointValue, endpointChange as (String) -> Unit, endpointModifier, enabled, null,
                        x1.i_2.c(1857017187, ConnectorFieldContent(current, 0), composer),
                        x1.i_2.c(-493978204, ConnectorFieldContent(current, 1), composer),
                        null, false, null, null, null, true, 0, 0,
                        null, null, composer, 14156208, 12582912, 8257328,
                    )
                    // This hint appears only when editing, which matches the save rule that allows
                    // a blank endpoint for an existing connector.
                    if (current != null) {
                        composer.c0(-1031540843)
                        l1.f6_2.b(
                            "Leave the endpoint blank to keep it. A new endpoint requires new credentials.",
                            null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                            (composer.j(typography) as l1.q6_2).l, composer, 6, 0, 131070,
                        )
                    } else {
                        composer.c0(-1912871090)
                    }
                    composer.p(false)
                    l1.f6_2.b(
                        "Authentication",
                        null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        (composer.j(typography) as l1.q6_2).i, composer, 6, 0, 131070,
                    )
                    // This group wraps the whole option loop and is closed by the p(false) after
                    // it.
                    composer.c0(-1031533030)
                    // One row per authentication option: radio button plus label button
                    for (option in headerPairs) {
                        val first = option.first
                        val second = option.second
                        // Each option emits its own row node, using the same g0, S check, property
                        // and p(true) steps as the column.
                        val rowPolicy = p0.z1_2.a(p0.k_2.a, d2.c_2.w, composer, 0)
                        val rowKeyHash = composer.T.hashCode()
                        val rowLocals = composer.l()
                        val rowMaterialized = d2.a_2.c(modifier, composer)
                        val rowFactory = d3.g_2.b
                        composer.g0()
                        if (composer.S) {
                            composer.k(rowFactory)
                        } else {
                            composer.q0()
                        }
                        p1.q_2.M(d3.g_2.f, rowPolicy, composer)
                        p1.q_2.M(d3.g_2.e, rowLocals, composer)
                        p1.q_2.A(composer, rowKeyHash, d3.g_2.g)
                        p1.q_2.I(composer, d3.g_2.h)
                        p1.q_2.M(d3.g_2.d, rowMaterialized, composer)
                        // An option is selected when its first value equals authTypeState exactly;
                        // with "headers" stored, only the pair whose first is "headers" shows as
                        // selected, and second serves only as the label text.
                        val selected = authTypeState.value == first
                        // Both AuthTypeSelect callbacks capture first, so f(first) rebuilds them
                        // whenever the option at this position changes.
                        val selectKeyChanged = composer.f(first)
                        var select = composer.Q()
                        if (selectKeyChanged || select === empty) {
                            select = AuthTypeSelect(first, authTypeState, tokenState, headersState, 0)
                            composer.n0(select)
                        }
                        l1.v3_2.a(selected, select as () -> Unit, null, enabled, null, composer, 0, 52)
                        val labelKeyChanged = composer.f(first)
                        var labelClick = composer.Q()
                        if (labelKeyChanged || labelClick === empty) {
                            // Kind 1 serves the label button and kind 0 the radio button; both
                            // hold the same auth, token and headers holders.
                            labelClick = AuthTypeSelect(first, authTypeState, tokenState, headersState, 1)
                            composer.n0(labelClick)
                        }
                        l1.x3.l(
                            labelClick as () -> Unit, null, enabled, null, null, null,
                            x1.i_2.c(1715207292, LabelContent(second, 0), composer),
                            composer, 805306368, 506,
                        )
                        composer.p(true)
                    }
                    composer.p(false)
                    // The token field appears only when the stored type is exactly "bearer"; the
                    // comparison is case-sensitive.
                    if (authTypeState.value == "bearer") {
                        composer.c0(-1912324219)
                        val token = tokenState.value
                        // The token field uses the same t3.q_2() and y0.q0_2(0, 7, 0, 121) values
                        // as the header value fields.
                        val tokenMask = t3.q_2()
                        val tokenKeyboard = y0.q0_2(0, 7, 0, 121)
                        val tokenModifier = p0.g2_2.e(modifier, 1.0f)
                        var tokenChange = composer.Q()
                        if (tokenChange === empty) {
                            tokenChange = StateSetter(16, tokenState)
                            composer.n0(tokenChange)
                        }
                        l1.i3_2.a(
                            token, tokenChange as (String) -> Unit, tokenModifier, enabled, null,
                            x1.i_2.c(-300560664, ConnectorFieldContent(current, 2), composer),
                            null, null, false, tokenMask, tokenKeyboard, null, true, 0, 0,
                            null, null, composer, 1573296, 12582912, 8208304,
                        )
                    } else {
                        composer.c0(-1911977298)
                    }
                    composer.p(false)
                    // The headers section opens its group here and closes it at the p(false) after
                    // the add button; the else branch opens and closes its own group at once.
                    if (authTypeState.value == "headers") {
                        composer.c0(-1911892141)
                        val headerNames = current?.headerNames
                        // The configured names line appears only for an existing connector with a
                        // non-empty headerNames list. The names are joined with ", ", so ["X-Key",
                        // "X-Org"] reads "Configured: X-Key, X-Org. …".
                        if (!headerNames.isNullOrEmpty()) {
                            composer.c0(-1031504369)
                            val configured = current?.headerNames?.joinToString()
                            l1.f6_2.b(
                                "Configured: $configured. Leave blank to keep them, or replace the full set.",
                                null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                                (composer.j(l1.r6_2.a) as l1.q6_2).l, composer, 0, 0, 131070,
                            )
                        } else {
                            composer.c0(-1911715410)
                        }
                        composer.p(false)
                        composer.c0(-1031497702)
                        // Each header pair gets a name field and a value field. The callbacks are
                        // keyed by index through d(index), so a row keeps its callbacks only while
                        // it stays at the same position.
                        headersState.value.forEachIndexed { index, header ->
                            val headerName = header.first
                            val headerNameModifier = p0.g2_2.e(modifier, 1.0f)
                            val nameIndexChanged = composer.d(index)
                            var headerNameChange = composer.Q()
                            if (nameIndexChanged || headerNameChange === empty) {
                                // Kind 1 is wired to the name field and kind 0 to the value field
                                // below; both target the entry at index.
                                headerNameChange = HeaderFieldUpdate(headersState, index, 1)
                                composer.n0(headerNameChange)
                            }
                            l1.i3_2.a(
                                headerName, headerNameChange as (String) -> Unit, headerNameModifier, enabled, null,
                                x1.i_2.c(1330005034, HeaderFieldLabel(index, 0), composer),
                                null, null, false, null, null, null, true, 0, 0,
                                null, null, composer, 1573248, 12582912, 8257456,
                            )
                            val headerValue = header.second
                            val valueMask = t3.q_2()
                            val valueKeyboard = y0.q0_2(0, 7, 0, 121)
                            val headerValueModifier = p0.g2_2.e(modifier, 1.0f)
                            val valueIndexChanged = composer.d(index)
                            var headerValueChange = composer.Q()
                            if (valueIndexChanged || headerValueChange === empty) {
                                headerValueChange = HeaderFieldUpdate(headersState, index, 0)
                                composer.n0(headerValueChange)
                            }
                            l1.i3_2.a(
                                headerValue, headerValueChange as (String) -> Unit, headerValueModifier, enabled, null,
                                x1.i_2.c(-286064365, HeaderFieldLabel(index, 1), composer),
                                null, null, false, valueMask, valueKeyboard, null, true, 0, 0,
                                null, null, composer, 1573248, 12582912, 8208304,
                            )
                            // A remove button appears only when more than one header exists, so
                            // the last row cannot be removed.
                            if (headersState.value.size > 1) {
                                composer.c0(-987173441)
                                val removeIndexChanged = composer.d(index)
                                var removeHeader = composer.Q()
                                if (removeIndexChanged || removeHeader === empty) {
                                    removeHeader = HeaderRemove(headersState, index, 0)
                                    composer.n0(removeHeader)
                                }
                                l1.x3.l(
                                    removeHeader as () -> Unit, null, enabled, null, null, null,
                                    ConnectorComposables.removeHeaderContent, composer, 805306368, 506,
                                )
                            } else {
                                composer.c0(-537487394)
                            }
                            composer.p(false)
                        }
                        composer.p(false)
                        // The add callback has no key and is built only once.
                        var addHeader = composer.Q()
                        if (addHeader === empty) {
                            addHeader = StateAction(26, headersState)
                            composer.n0(addHeader)
                        }
                        // Adding stays enabled below 16 headers: with 15 the button is active,
                        // with 16 it is disabled.
                        l1.x3.l(
                            addHeader as () -> Unit, null, enabled && headersState.value.size < 16, null, null, null,
                            ConnectorComposables.addHeaderContent, composer, 805306374, 506,
                        )
                        composer.p(false)
                    } else {
                        composer.c0(-1910605362)
                        composer.p(false)
                    }
                    if (authTypeState.value == "oauth") {
                        composer.c0(-1031462278)
                        l1.f6_2.b(
                            "Sign in through the provider, then return here. The server verifies authorization.",
                            null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                            (composer.j(l1.r6_2.a) as l1.q6_2).l, composer, 6, 0, 131070,
                        )
                    } else {
                        composer.c0(-1910430770)
                    }
                    composer.p(false)
                    val errorMessage = titleState.value
                    // A set titleState message wins; otherwise the "connectors" entry of
                    // resources.errors is shown, and the cast throws if that entry is not a String
                    // or null.
                    ErrorText(errorMessage ?: resources.errors["connectors"] as String?, null, composer, 0, 2)
                    // Read-only mode adds one full-width l1.t3_2.c element.
                    if (readOnly) {
                        composer.c0(-1031455132)
                        l1.t3_2.c(p0.g2_2.e(modifier, 1.0f), 0L, 0L, 0, 0.0f, composer, 6, 30)
                    } else {
                        composer.c0(-1910291890)
                    }
                    composer.p(false)
                    // Save needs an editable form and a non-blank name, and for a new connector
                    // also a non-blank endpoint. A new form with a blank endpoint stays disabled,
                    // while an edit with a blank endpoint is allowed.
                    val saveEnabled = !readOnly && !nameState.value.isBlank() &&
                        (current != null || !endpointState.value.isBlank())
                    val saveModifier = p0.g2_2.e(modifier, 1.0f)
                    val viewModel = this.viewModel
                    // Using or rather than || makes every key check run on each pass instead of
                    // stopping at the first change.
                    val saveKeysChanged = composer.h(viewModel) or composer.h(current)
                    val saveChanged = saveKeysChanged or composer.f(onSave)
                    var saveAction = composer.Q()
                    if (saveChanged || saveAction === empty) {
                        // ConnectorSave receives the title and every form holder, including
                        // titleState, and is rebuilt when viewModel, current or onSave change.
                        saveAction = ConnectorSave(
                            viewModel, title, current, onSave, headersState, titleState,
                            nameState, authTypeState, endpointState, tokenState,
                        )
                        composer.n0(saveAction)
                    }
                    l1.x3.b(
                        saveAction as () -> Unit, saveModifier, saveEnabled, null, null, null, null, null,
                        x1.i_2.c(746028132, SaveButtonContent(0, authTypeState), composer),
                        composer, 805306416, 504,
                    )
                    // A new connector gets an empty group and no command or remove buttons.
                    if (current == null) {
                        composer.c0(-1909154811)
                        composer.p(false)
                    } else {
                        composer.c0(-1909154810)
                        val commandModifier = p0.g2_2.e(modifier, 1.0f)
                        val commandChanged = composer.h(viewModel) or composer.h(current)
                        var connectorCommand = composer.Q()
                        if (commandChanged || connectorCommand === empty) {
                            // The command callback is rebuilt whenever viewModel or current
                            // changes, since it captures both.
                            connectorCommand = ConnectorCommand(5, viewModel, current)
                            composer.n0(connectorCommand)
                        }
                        l1.x3.i(
                            connectorCommand as () -> Unit, commandModifier, enabled, null, null, null, null, null,
                            ConnectorComposables.connectorCommandContent, composer, 805306416, 504,
                        )
                        // The remove callback has no key and is built only once.
                        var removeAction = composer.Q()
                        if (removeAction === empty) {
                            removeAction = StateAction(27, removeState)
                            composer.n0(removeAction)
                        }
                        l1.x3.l(
                            removeAction as () -> Unit, null, enabled, null, null, null,
                            ConnectorComposables.removeContent, composer, 805306374, 506,
                        )
                        composer.p(false)
                    }
                    val closeContent = ConnectorComposables.closeContent
                    // The close button always appears, calls onClose directly, and follows the
                    // read-only flag.
                    l1.x3.l(onClose, null, enabled, null, null, null, closeContent, composer, 805306368, 506)
                    // This closes the column node opened before the heading.
                    composer.p(true)
                } else {
                    composer.W()
                }
            }
        }
        // Both kinds return Unit.
        return Unit
    }
}
