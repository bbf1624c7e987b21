/*
 * Dispatches on `kind` to one of several context-bound actions. Kind 0 builds a navigation object
 * and restores its back stack, navigator state and deep-link flag from a saved `Bundle` under the
 * `android-support-nav:controller:` keys. Kind 1 records the composer input mode in shared state
 * and in shared preferences. Kinds 2 and 3 open the given name through `HomeScreens.openLink`, and
 * the last kind reads an asset file as text.
 */
package app.belveto

import android.content.Context
import android.os.Bundle
import androidx.navigation.NavBackStackEntryState
import app.savedstate.BundleHelper
import app.savedstate.SavedStateErrors
import app.ui2.HomeScreens
import app.ui2.StateHolder
import app.util.CommonUtils

class NavStateRestorer(
    val context: Context,
    val kind: Int,
) : Function1<Any?, Any?> {

    override fun invoke(input: Any?): Any? = when (kind) {
        0 -> {
            // A null bundle means nothing was saved; the new object is returned without any
            // restored state. Otherwise the bundle gets the object's class loader before any
            // nested bundle is read.
            val savedInstanceState = input as Bundle?

            val navState = CommonUtils.createImageLoader(context).also { state ->
                savedInstanceState?.classLoader = state.context.classLoader

                val container = state.impl
                val backStackStates = container.backStackStates

                if (savedInstanceState != null) {
                    // Each restored field stays null when its key is absent.
                    container.navigatorStateToRestore =
                        if (savedInstanceState.containsKey("android-support-nav:controller:navigatorState")) {
                            BundleHelper.getBundle(savedInstanceState, "android-support-nav:controller:navigatorState")
                        } else {
                            null
                        }
                    container.backStackToRestore =
                        if (savedInstanceState.containsKey("android-support-nav:controller:backStack")) {
                            BundleHelper.getBundleList(savedInstanceState, "android-support-nav:controller:backStack").toTypedArray()
                        } else {
                            null
                        }

                    // The map is cleared before refilling so that only states from this bundle
                    // remain.
                    backStackStates.clear()

                    // Both arrays must be present; they are parallel and matched by position.
                    if (
                        savedInstanceState.containsKey("android-support-nav:controller:backStackDestIds") &&
                        savedInstanceState.containsKey("android-support-nav:controller:backStackIds")
                    ) {
                        val backStackDestIds =
                            savedInstanceState.getIntArray("android-support-nav:controller:backStackDestIds")
                                ?: SavedStateErrors.keyNotFound("android-support-nav:controller:backStackDestIds")
                        val backStackIds =
                            savedInstanceState.getStringArrayList("android-support-nav:controller:backStackIds")
                                ?: SavedStateErrors.keyNotFound("android-support-nav:controller:backStackIds")

                        // With destination ids [5, 7] and ids ["a", ""], the map gets 5→"a" and
                        // 7→null, because an empty id is stored as null. If the id list is shorter
                        // than the destination array, the lookup throws.
                        var index = 0
                        for (destId in backStackDestIds) {
                            container.backStackMap[destId] = backStackIds[index].takeIf { it != "" }
                            index++
                        }
                    }

                    if (savedInstanceState.containsKey("android-support-nav:controller:backStackStates")) {
                        val backStackStateIds =
                            savedInstanceState.getStringArrayList("android-support-nav:controller:backStackStates")
                                ?: SavedStateErrors.keyNotFound("android-support-nav:controller:backStackStates")

                        // Each listed id has its own key; ids with no saved key are skipped, not
                        // stored as empty.
                        for (id in backStackStateIds) {
                            val backStackStateKey = "android-support-nav:controller:backStackStates:$id"
                            if (savedInstanceState.containsKey(backStackStateKey)) {
                                val parcelableArrayList =
                                    BundleHelper.getBundleList(savedInstanceState, backStackStateKey)
                                // `addLast` keeps the entries in their saved order.
                                val navDeque = ArrayDeque<NavBackStackEntryState>(parcelableArrayList.size)
                                for (parcelable in parcelableArrayList) {
                                    navDeque.addLast(NavBackStackEntryState(parcelable))
                                }
                                backStackStates[id] = navDeque
                            }
                        }
                    }
                }
            }

            if (savedInstanceState != null) {
                // `getBoolean` yields false when the key is missing.
                navState.deepLinkHandled = savedInstanceState.getBoolean("android-support-nav:controller:deepLinkHandled")
            }
            navState
        }

        1 -> {
            val enabled = input as Boolean
            // Shared state is updated first; the preference is then written asynchronously by
            // `apply`, and the branch returns Unit.
            StateHolder.sharedState.value = enabled
            context.applicationContext
                .getSharedPreferences("impo.composer", Context.MODE_PRIVATE)
                .edit()
                .putString("composer.inputMode", if (enabled) "voice" else "text")
                .apply()
        }

        2 -> {
            val aboutFileName = input as String
            // The string is passed unchanged, and this branch always returns Unit.
            HomeScreens.openLink(context, aboutFileName)
            Unit
        }

        3 -> {
            val settingsFileName = input as String
            HomeScreens.openLink(context, settingsFileName)
            Unit
        }

        else -> {
            val fileName = input as String
            // `use` closes the reader even if reading fails. A missing asset throws, and the whole
            // file is held in memory.
            context.assets.open(fileName).bufferedReader().use { it.readText() }
        }
    }
}
