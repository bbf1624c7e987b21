/*
 * Builds the item sequence for the connections page in the scope passed to invoke, with mode
 * choosing the custom-connection list (0) or the app list (1). Both branches follow the same
 * order: a header, rows that depend on the query and on AppState, an optional empty or placeholder
 * entry, the list itself sized from its backing list, and a trailing SettingsRowContent. The
 * caller's itemContent is forwarded unchanged to both ItemContent and SettingsRowContent.
 */
package app.ui2

import app.core.AppState
import app.core.MainViewModel
import app.shared.SemanticsKeyFactory

/**
 * Settings-row list builders for the connections page: mode 0 lists the custom
 * connections, mode 1 lists the apps.
 */

internal class ConnectionsListBuilder private constructor(
    private val mode: Int,
    private val state: AppState,
    private val query: String?,
    private val showEmptyMessage: Boolean,
    private val actions: MainViewModel,
    private val itemContent: Function1<Any?, Unit>,
) : Function1<Any?, Unit> {

    /**
     * Only parameter order tells the two public constructors apart. State before query selects
     * mode 1 (apps), and query before state selects mode 0 (custom connections), so swapping the
     * first two arguments silently switches lists.
     */
    constructor(
        state: AppState,
        query: String?,
        showEmptyMessage: Boolean,
        actions: MainViewModel,
        itemContent: Function1<Any?, Unit>,
    ) : this(1, state, query, showEmptyMessage, actions, itemContent)

    constructor(
        query: String?,
        state: AppState,
        showEmptyMessage: Boolean,
        actions: MainViewModel,
        itemContent: Function1<Any?, Unit>,
    ) : this(0, state, query, showEmptyMessage, actions, itemContent)

    override fun invoke(value: Any?) {
        // The argument must be an r0.f_2; any other value, null included, fails this cast with a
        // ClassCastException before anything is passed on.
        val scope = value as r0.f_2
        when (mode) {
            0 -> {
                r0.f_2.r(scope, null, ConnectionsScreen.customHeader, 3)
                val query: String? = query
                if (query != null) {
                    r0.f_2.r(
                        scope,
                        null,
                        x1.d_2(GadgetMember(2, actions, query), true, -822613089),
                        3
                    )
                }
                val viewState: AppState = state
                // The empty message needs both an empty customConnections list and
                // showEmptyMessage; with one custom connection, or with showEmptyMessage false, it
                // is left out.
                if (viewState.customConnections.isEmpty() && showEmptyMessage) {
                    r0.f_2.r(scope, null, ConnectionsScreen.customEmpty, 3)
                }
                val atoms = viewState.customConnections
                val _itemContent = SemanticsMappingLambda(13)
                val size = atoms.size
                // All four arguments are built from the same atoms list read from state, and size
                // is taken from that same list.
                scope.s(
                    size,
                    SemanticsKeyFactory(25, _itemContent, atoms),
                    ItemLookup(atoms, 18),
                    x1.d_2(ItemContent(atoms, itemContent, 1), true, 802480018)
                )
                r0.f_2.r(
                    scope,
                    null,
                    x1.d_2(SettingsRowContent(itemContent, 3), true, 1961112387),
                    3
                )
            }
            else -> {
                r0.f_2.r(scope, null, ConnectionsScreen.appsHeader, 3)
                val viewState: AppState = state
                val notice: String? = viewState.connectionsNotice()
                val apps = viewState.apps
                // Only the presence of a notice is tested here; MemoryScreenContent receives the
                // whole viewState, not the notice text.
                if (notice != null) {
                    r0.f_2.r(
                        scope,
                        null,
                        x1.d_2(MemoryScreenContent(viewState, 9), true, 545682724),
                        3
                    )
                }
                val query: String? = query
                if (query != null) {
                    r0.f_2.r(
                        scope,
                        null,
                        x1.d_2(GadgetMember(3, actions, query), true, 728429147),
                        3
                    )
                }
                val appsLoaded: Boolean = viewState.appsLoaded
                // Worked cases: not loaded with showEmptyMessage true gives the placeholder;
                // loaded, empty and no query gives appsEmpty; loaded and empty with a query, or
                // not loaded with showEmptyMessage false, gives neither.
                if (!appsLoaded && showEmptyMessage) {
                    r0.f_2.t(scope, 2, ConnectionsScreen.appsPlaceholder)
                } else if (appsLoaded && apps.isEmpty() && query == null) {
                    r0.f_2.r(scope, null, ConnectionsScreen.appsEmpty, 3)
                }
                val _itemContent = SemanticsMappingLambda(27)
                val size = apps.size
                scope.s(
                    size,
                    SemanticsKeyFactory(29, _itemContent, apps),
                    ItemLookup(apps, 21),
                    x1.d_2(ItemContent(apps, itemContent, 2), true, 802480018)
                )
                r0.f_2.r(
                    scope,
                    null,
                    x1.d_2(SettingsRowContent(itemContent, 5), true, 864386560),
                    3
                )
            }
        }
    }
}
