/*
 * Chooses the transition for one side of a navigation animation. Kind 0 returns an exit transition
 * checked against the scope's initial entry, and any other kind returns an enter transition
 * checked against its target entry. Both branches delegate to `transitionIfAnimating` when the
 * navigator reports a pop or the shared `inProgress` flag is set, and to `defaultTransition`
 * otherwise.
 */
package app.belveto

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.compose.ComposeNavigator

class DestinationTransitionSelector(
    val navState: ComposeNavigator,
    val transitionIfAnimating: Function1<Any?, Any?>,
    val defaultTransition: Function1<Any?, Any?>,
    val inProgress: MutableState<Boolean>,
    val kind: Int,
) : Function1<Any?, Any?> {

    override fun invoke(input: Any?): Any? = when (kind) {
        0 -> {
            // The cast fails with a ClassCastException unless the outgoing entry's destination is
            // a `ComposeNavigator.Destination`.
            val destination = (input as AnimatedContentTransitionScope<NavBackStackEntry>)
                .initialState.destination as ComposeNavigator.Destination
            // `transitionIfAnimating` is used whenever either flag is true, so a pop or an ongoing
            // animation both take this path.
            if (navState.isPop.value || inProgress.value) {
                for (hierarchyDestination in destination.hierarchy) {
                    // the hierarchy is iterated without effect
                }
                transitionIfAnimating(input) as ExitTransition
            } else {
                for (hierarchyDestination in destination.hierarchy) {
                    // the hierarchy is iterated without effect
                }
                defaultTransition(input) as ExitTransition
            }
        }

        else -> {
            // The enter side reads the incoming entry, not the outgoing one, so the casts and
            // checks apply to the target destination.
            val destination = (input as AnimatedContentTransitionScope<NavBackStackEntry>)
                .targetState.destination as ComposeNavigator.Destination
            if (navState.isPop.value || inProgress.value) {
                for (hierarchyDestination in destination.hierarchy) {
                    // the hierarchy is iterated without effect
                }
                transitionIfAnimating(input) as EnterTransition
            } else {
                for (hierarchyDestination in destination.hierarchy) {
                    // the hierarchy is iterated without effect
                }
                defaultTransition(input) as EnterTransition
            }
        }
    }
}
