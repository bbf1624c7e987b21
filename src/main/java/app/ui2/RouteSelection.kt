/*
 * Composes one child for each route from a fixed set that has been current at least once, stacking
 * all of them at the origin of a Layout. routeSection keeps its record in a SelectionState
 * remembered per routes set: which routes were visited and how often each was re-entered. It
 * passes that count and a BooleanStateHolder to each child through composition locals. routeEffect
 * runs its block only while defaultRouteLocal is true.
 */
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import kotlinx.coroutines.CoroutineScope

internal val defaultRouteLocal = staticCompositionLocalOf { false }
internal val routeLocal = staticCompositionLocalOf { 0 }
private val routeStateStore = compositionLocalOf<String?> { null }
internal val emptyRouteLocal = staticCompositionLocalOf { BooleanStateHolder(false) }

/**
 * Composes [content] for every route of [routes] that has been current so far,
 * providing how often each of them was entered again.
 */
@Composable
internal fun routeSection(route: String, routes: Set<String>, content: @Composable (String, String) -> Unit) {
    // Remembered per routes set, so passing a different set starts a fresh selection state.
    val sel = remember(routes) { SelectionState(routes) }
    @Suppress("UNCHECKED_CAST")
    val selected = sel.selected as MutableSet<String>

    @Suppress("UNCHECKED_CAST")
    val count = sel.lookup as MutableMap<String, Int>
    val matches = sel.items
    // A re-entry is counted only when the route differs from the last one seen and belongs to the
    // set. The first visit goes from -1 to 0, so A, B, A leaves A at 1 and B at 0.
    if (route != sel.title && route in matches) {
        count[route] = (count[route] ?: -1) + 1
    }
    sel.title = route
    if (route in matches) {
        selected.add(route)
    }

    // The loop walks a copy of selected. key(t) ties each child's remembered state to its route
    // name rather than its position.
    selected.toList().forEach { t ->
        key(t) {
            val idx = count.getValue(t)
            // Recreated whenever the count changes; it starts true only once the route has been
            // re-entered.
            val state = remember(idx) { BooleanStateHolder(idx > 0) }
            CompositionLocalProvider(
                routeLocal provides idx,
                emptyRouteLocal provides state,
            ) {
                content(t, route)
            }
        }
    }
}

@Composable
internal fun routeHost(
    route: String,
    routes: Set<String>,
    modifier: Modifier,
    content: @Composable (String, String, Lifecycle) -> Unit,
) {
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    Layout(
        content = {
            routeSection(route, routes) { r, current -> content(r, current, lifecycle) }
        },
        modifier = modifier,
    ) { measurables, constraints ->
        val placeables = measurables.map { it.measure(constraints) }
        // With no children the layout falls back to the minimum constraints.
        val width = placeables.maxOfOrNull { it.width } ?: constraints.minWidth
        val height = placeables.maxOfOrNull { it.height } ?: constraints.minHeight
        layout(width, height) {
            placeables.forEach { it.place(0, 0) }
        }
    }
}

/**
 * Launches [block] keyed on [keys] and on the current [defaultRouteLocal] value.
 */
@Composable
internal fun routeEffect(vararg keys: Any?, block: suspend CoroutineScope.() -> Unit) {
    val active = defaultRouteLocal.current
    // Keying on active restarts the effect when the flag flips, so the block starts only while it
    // is true.
    LaunchedEffect(active, *keys) {
        if (active) block()
    }
}
