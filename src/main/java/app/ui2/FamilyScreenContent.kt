/*
 * Composes one family screen section per call, chosen by the SectionKind passed as the first
 * argument. Ordinals 0 to 3 render the map, invite, history and requests sections from
 * FamilyMapKt, and any other ordinal throws. Each callback comes from composer.Q() and is reused
 * unless a checked input changed or the value still equals the empty marker. In that case a new
 * callback is built and passed to composer.n0. State values such as initializeMap, screen and the
 * loader states are read fresh on every run.
 */
package app.ui2

import callbacks.ForwardingCallback
import client.SetterReference
import app.core.AppState
import data.AppViewModel
import app.core.ScopedRequest
import java.time.Instant

class FamilyScreenContent(
    val familyState: Family,
    val members: List<*>,
    val isLocatedList: Map<*, *>,
    val isLocationClick: MarkerColors,
    val avatarList: Map<*, *>,
    val isLocationPermissionGranted: Boolean,
    val showInTitleBar: Boolean,
    val handleBiometricAuth: Boolean,
    val isSavedList: ViewHider,
    val isLoggedIn: p1.t0_2<Any?>,
    val currentAccountId: FamilyMapState,
    val scope: LocationRepository,
    val androidFallback: MapBoundsController,
    val viewModel: AppViewModel,
    val uiState: AppState,
    val onUpdate: String,
    val onAddNonLocatedMember: dk.c_2<Any?, Any?>,
    val onEditNonLocatedMember: List<*>,
    val intent: ScopedRequest,
    val state: ItemsLoader,
    val screen: p1.r2_2<*>,
    val initializeMap: p1.t0_2<Any?>,
    val showToast: p1.t0_2<Any?>,
) : dk.f_2<Any?, Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun b(it: Any?, composer: Any?, i: Any?): Any? {
        val section = it as SectionKind
        val composer = composer as p1.p_2
        var changed = i as Int
        // When bits 1 and 2 of i are both clear, composer.d on the ordinal decides what is added:
        // 4 if it returns true, otherwise 2; so i = 0 becomes 4 or 2.
        if ((changed and 6) == 0) {
            changed = changed or (if (composer.d(section.ordinal)) 4 else 2)
        }
        // The second argument is true unless the masked bits equal 18: changed = 2 masks to 2,
        // giving true, while changed = 18 gives false. The first argument is bit 0 of changed.
        if (composer.T(changed and 1, (changed and 0x13) != 18)) {
            val ordinal = section.ordinal
            // Any value read from composer.Q() that equals this marker counts as not yet built and
            // forces a new callback.
            val emptyValue = p1.l_2.a
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        if (ordinal != 3) {
                            // Ordinal 4 or above lands here, and it still calls c0 and p(false) in
                            // the same pairing as the other branches before it throws.
                            composer.c0(-1722492074)
                            composer.p(false)
                            throw an.c_2()
                        }
                        composer.c0(-1722471392)
                        // items must hold a List and loading a Boolean, and both are read again on
                        // each run.
                        val items = state.items.value as List<*>
                        val loading = state.loading.value as Boolean
                        // Only a change to onAddNonLocatedMember rebuilds the click action passed
                        // to RequestsSection.
                        val callbackChanged = composer.f(onAddNonLocatedMember)
                        var onClick = composer.Q()
                        if (callbackChanged || onClick == emptyValue) {
                            onClick = CallbackAction(onAddNonLocatedMember, 20)
                            composer.n0(onClick)
                        }
                        FamilyMapKt.RequestsSection(intent, items, loading, onUpdate, onClick as dk.a_2<Any?>, composer, 0)
                        composer.p(false)
                    } else {
                        composer.c0(-1722475749)
                        // initializeMap must hold an Instant, and the history entries come from
                        // onEditNonLocatedMember.
                        val now = initializeMap.value as Instant
                        // The non-short-circuit or makes both checks run on every pass, even when
                        // the first one already returned true.
                        val boundsChanged = composer.f(androidFallback) or composer.f(currentAccountId)
                        var onSelect = composer.Q()
                        if (boundsChanged || onSelect == emptyValue) {
                            onSelect = MapCallback(androidFallback, currentAccountId)
                            composer.n0(onSelect)
                        }
                        val modelChanged = composer.h(viewModel) or composer.h(uiState)
                        var onOpen = composer.Q()
                        if (modelChanged || onOpen == emptyValue) {
                            onOpen = ViewModelAction(viewModel, uiState, 0)
                            composer.n0(onOpen)
                        }
                        FamilyMapKt.HistorySection(
                            onEditNonLocatedMember,
                            now,
                            onSelect as dk.c_2<Any?, Any?>,
                            onOpen as dk.a_2<Any?>,
                            composer,
                            0
                        )
                        composer.p(false)
                    }
                } else {
                    composer.c0(-1722481403)
                    // Both invite callbacks depend only on onAddNonLocatedMember, and each one
                    // checks it separately before its own rebuild.
                    val var1 = uiState.familyMembers
                    val selectChanged = composer.f(onAddNonLocatedMember)
                    var onSelect = composer.Q()
                    if (selectChanged || onSelect == emptyValue) {
                        onSelect = ForwardingCallback(onAddNonLocatedMember, 3)
                        composer.n0(onSelect)
                    }
                    val addChanged = composer.f(onAddNonLocatedMember)
                    var onAdd = composer.Q()
                    if (addChanged || onAdd == emptyValue) {
                        onAdd = CallbackAction(onAddNonLocatedMember, 19)
                        composer.n0(onAdd)
                    }
                    FamilyMapKt.InviteSection(
                        var1,
                        onUpdate,
                        onSelect as dk.c_2<Any?, Any?>,
                        onAdd as dk.a_2<Any?>,
                        composer,
                        0
                    )
                    composer.p(false)
                }
            } else {
                composer.c0(-1722490293)
                // readOnly must hold a Boolean and is read from familyState on each run rather
                // than cached.
                val readOnly = familyState.readOnly.value as Boolean
                val var2 = composer.h(isLocatedList) or composer.f(isLocationClick)
                var onMember = composer.Q()
                if (var2 || onMember == emptyValue) {
                    onMember = MapCallback(isLocatedList, isLocationClick)
                    composer.n0(onMember)
                }
                val positions = screen.value as Map<*, *>
                val now = initializeMap.value as Instant
                // All five checks run on each pass because they are joined with the
                // non-short-circuit or, and any one returning true rebuilds the map update
                // callback.
                val mapChanged = composer.h(isSavedList) or composer.f(isLoggedIn) or composer.f(currentAccountId) or
                    composer.f(scope) or composer.f(androidFallback)
                var onMapUpdate = composer.Q()
                if (mapChanged || onMapUpdate == emptyValue) {
                    onMapUpdate = MapUpdateCallback(isSavedList, currentAccountId, scope, isLoggedIn, initializeMap, androidFallback)
                    composer.n0(onMapUpdate)
                }
                val modelChanged = composer.h(viewModel)
                var onSharingChange = composer.Q()
                if (modelChanged || onSharingChange == emptyValue) {
                    // Wraps viewModel.setFamilyLocationSharing, which takes a Boolean, and is
                    // rebuilt only when viewModel changes.
                    onSharingChange = SetterReference(
                        1,
                        viewModel,
                        AppViewModel::class.java,
                        "setFamilyLocationSharing",
                        "setFamilyLocationSharing(Z)V",
                        0,
                        16
                    )
                    composer.n0(onSharingChange)
                }
                var onShowToast = composer.Q()
                // No input is checked here, so the toast action is built on the first run and
                // reused from then on.
                if (onShowToast == emptyValue) {
                    onShowToast = StateAction(8, showToast)
                    composer.n0(onShowToast)
                }
                FamilyMapKt.MapSection(
                    readOnly,
                    members,
                    onMember as dk.c_2<Any?, Any?>,
                    positions,
                    avatarList,
                    now,
                    isLocationPermissionGranted,
                    showInTitleBar,
                    handleBiometricAuth,
                    onMapUpdate as dk.c_2<Any?, Any?>,
                    onSharingChange as dk.c_2<Any?, Any?>,
                    onShowToast as dk.a_2<Any?>,
                    composer,
                    0
                )
                composer.p(false)
            }
        } else {
            // Runs in place of any section when T returned false.
            composer.W()
        }
        return pj.b0_2.a
    }
}
