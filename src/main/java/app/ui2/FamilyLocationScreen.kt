/*
 * Shows one family member's today card when a member is set, otherwise the whole family overview
 * inside recap sections. The class only gathers the inputs for both branches: the card uses a few
 * of them, and nearly all the rest pass straight through to the overview.
 */
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.core.AppState
import app.core.LayoutSizes
import app.core.MainViewModel
import app.model2.FamilyMemberLocation
import java.time.Instant

/**
 * Shows the selected member's card, or the family overview when no member is selected.
 */
class FamilyLocationScreenContent(
    val member: FamilyMemberLocation?,
    val locations: LocationRepository,
    val isSharing: Boolean,
    val showLocation: Boolean,
    val viewModel: MainViewModel,
    val appState: AppState,
    val navHost: ScreenHost,
    val locationsMap: Map<*, *>,
    val palette: ThemePalette,
    val currentTime: MutableState<Instant>,
    val contentParams: ContentParams,
    val items: List<*>,
    val extras: Map<*, *>,
    val isInitial: Boolean,
    val details: MemberDetails,
    val timeState: MutableState<*>,
    val permissions: PermissionsState,
    val actions: ActionsState,
    val title: String,
    val onAction: (Any?) -> Unit,
    val members: List<*>,
    val sizes: LayoutSizes,
    val controller: ControllerState,
    val pulseState: State<*>,
    val lastSeen: MutableState<*>
) {
    @Composable
    operator fun invoke() {
        // The local copy stays non-null after the check below, and both the card call and the
        // remembered open-map lambda capture it.
        val member = member
        if (member != null) {
            // Keying remember on the view model, app state and member keeps one open-map callback
            // across recompositions until a key changes, so it always navigates with the member
            // currently shown.
            MemberTodayCard(
                member = member,
                color = getMemberColor(locationsMap, palette, member),
                locationHistory = locations.memberTrails()[member.person.id],
                now = currentTime.value,
                isSharing = isSharing,
                showMapRequested = showLocation,
                onShareLocationChanged = viewModel::setFamilyLocationSharing,
                onOpenMap = remember(viewModel, appState, member) {
                    { appState.navigate(FamilyScreenRoute(member.person)) }
                }
            )
        } else {
            // These arguments reach FamilyScreenContent by position, so their order must match its
            // parameter list; reordering either side misroutes any values whose types happen to
            // line up.
            RecapSections(navHost) {
            FamilyScreenContent(contentParams, items, locationsMap, palette, extras, isSharing,
                showLocation, isInitial, details, timeState, permissions, locations, actions,
                viewModel, appState, title, onAction, members, sizes, controller,
                pulseState, currentTime, lastSeen)
            }
        }
    }
}
