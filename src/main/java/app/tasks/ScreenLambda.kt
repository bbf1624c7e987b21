@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.tasks

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.material3.Text
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.foundation.layout.Row
import android.os.Bundle
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SnapshotMutationPolicy
import app.ui2.AiConsentDisclosure
import app.ui2.ChatIconDefaults
import app.ui2.ContextUtils
import app.ui2.ImpoColors
import app.ui2.AgentUiKt.LocalColors
import app.ui2.fileListSpec
import app.ui2.AgentUiKt.getIconTint
import app.ui2.AgentUiKt.getSubtextColor
import java.util.concurrent.CancellationException
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotMutableState
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.MutableState as t0_2

// Several lambda bodies merged into one class; kind selects which body runs.
class ScreenLambda : (Any?, Any?) -> Any? {
    /**
     * Each value from 0 to 28 selects its own body. Any other value, negative or larger, runs the
     * final group-deletion text body rather than failing.
     */
    @JvmField
    val kind: Int

    /**
     * The argument is ignored, so this constructor always gives kind 8, the AiConsentDisclosure
     * body.
     */
    constructor(i: Int) {
        this.kind = 8
    }

    /**
     * The Byte parameter only tells this overload apart from the one-argument constructor. Here
     * the Int is stored as kind unchanged.
     */
    constructor(i: Int, unused: Byte) {
        this.kind = i
    }

    /**
     * Every body casts o1 and o2 to the types it expects. A caller passing the wrong pair for the
     * kind gets a ClassCastException, not a default result.
     */
    override fun invoke(o1: Any?, o2: Any?): Any? {
        when (kind) {
            0 -> {
                // Only o2 is used further. The scope is passed straight through to the
                // fileListSpec function.
                val scope = o1 as a2.f_2
                val state = o2 as t0_2<*>
                // Only SnapshotMutableState states are accepted, because the policy read from the state is
                // needed to build the result. Any other MutableState fails here with the message
                // shown.
                if (state !is SnapshotMutableState<*>) throw IllegalArgumentException("If you use a custom MutableState implementation you have to write a custom Saver and pass it as a saver param to rememberSaveable()")
                val snapshotState = state as SnapshotMutableState<*>
                val value = snapshotState.value
                val saver = fileListSpec
                val saved = (saver.b as (Any?, Any?) -> Any?).invoke(scope, value)
                // A null result from fileListSpec yields null. Otherwise the result is wrapped
                // with the original state's policy, so the same mutation policy carries over.
                val restored = if (saved != null) {
                    val policy = snapshotState.policy as SnapshotMutationPolicy<Any?>
                    mutableStateOf(saved, policy)
                } else null
                return restored
            }
            1 -> {
                // savedStates is updated in place and also returned, so entries from earlier calls
                // stay unless a key is visited again below.
                val holder = o2 as a2.l_2
                val savedStates = holder.a
                val registries = holder.b
                val keys = registries.b
                val values = registries.c
                val metadata = registries.a
                val size = metadata.size
                // Only metadata words 0 to size - 2 are scanned as groups. With size 1 or 0,
                // lastIndex is negative and nothing is scanned.
                val lastIndex = size - 2
                if (lastIndex >= 0) {
                    var groupIndex = 0
                    while (true) {
                        var slots = metadata[groupIndex]
                        // Both constants are the same mask, with the high bit of every byte set. A
                        // group is skipped only when all eight bytes have the high bit set and bit
                        // 0 clear. Any other group may hold a full slot and is walked byte by
                        // byte.
                        if (((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L) != -9187201950435737472L) {
                            // This is 8 for every group before lastIndex and 7 for the group at
                            // lastIndex. For groupIndex 2 and lastIndex 5, the difference is -3,
                            // its inverse is 2, the shift gives 0, and the count is 8. At
                            // groupIndex 5, the inverse of 0 is -1, the shift gives 1, and the
                            // count is 7.
                            val slotCount = 8 - ((groupIndex - lastIndex).inv() ushr 31)
                            for (slotIndex in 0 until slotCount) {
                                // A low byte below 128, with its high bit clear, marks a full
                                // slot. The word is shifted right by 8 after every slot so the
                                // next slot's byte moves into the low position.
                                if ((slots and 0xffL) < 128L) {
                                    // There are eight slots per group, so group 2, slot 3 maps to
                                    // entry index 19 in both keys and values.
                                    val index = (groupIndex shl 3) + slotIndex
                                    val key = keys[index]
                                    val registry = values[index]
                                    val map = (registry as a2.o_2).b()
                                    // An empty map removes the key instead of storing an empty
                                    // entry, so a key that has nothing left to save disappears
                                    // from the result.
                                    if (map.isEmpty()) savedStates.remove(key) else savedStates[key] = map
                                }
                                slots = slots shr 8
                            }
                            // Only the group at lastIndex has fewer than 8 slots, so a short count
                            // means the scan is finished.
                            if (slotCount != 8) break
                        }
                        if (groupIndex == lastIndex) break
                        groupIndex++
                    }
                }
                // Returns null rather than an empty map when nothing was saved.
                return savedStates.ifEmpty { null }
            }
            2 -> {
                // o1 is ignored and o2 is returned unchanged.
                return o2
            }
            3 -> {
                val composer = o1 as Composer
                val intValue = o2 as Int
                // The second argument is false only when the low two bits of intValue are exactly
                // 2. For example, 6 gives false and 7 gives true. The same test guards every
                // composer body below. When T returns false, only W runs.
                if (composer.shouldExecute(true xor ((intValue and 3) xor 2 == 0), intValue and 1)) {
                    composer.emit { Text("Your health data in Exampleapp") }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            4 -> {
                val composer = o1 as Composer
                val intValue = o2 as Int
                if (composer.shouldExecute(true xor ((intValue and 3) xor 2 == 0), intValue and 1)) {
                    composer.emit { Text("When you enable Health in Connections, Exampleapp can read the health categories you permit to answer your requests. Requested summaries are sent to your Exampleapp account for your agent to use. Exampleapp does not write health records. You can turn this connection off or revoke access in Health Connect at any time. Missing samples are treated as unknown.") }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            5 -> {
                val composer = o1 as Composer
                val intValue = o2 as Int
                if (composer.shouldExecute(true xor ((intValue and 3) xor 2 == 0), intValue and 1)) {
                    composer.emit { Text("Update available") }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            6 -> {
                val message = o1 as c5.o0_2
                val error = o2 as Throwable?
                val ack = message.b
                // A null error is replaced with a CancellationException, so the ack always
                // receives a non-null cause together with false.
                val cause = error ?: CancellationException("DataStore scope was cancelled before updateData could complete")
                ack.W(ok.s_2(false, cause))
                return Unit
            }
            7 -> {
                val navController = o2 as f9.c0_2
                val controllerImpl = navController.b
                val backStackStates = controllerImpl.m
                val backQueue = controllerImpl.f
                val backStackMap = controllerImpl.l
                val navigatorNames = ArrayList<String>()
                val navigatorState: Bundle = a.a_2.e(*emptyArray<pj.k_2<String, Any?>>())
                // The navigators save no state of their own, so no names are collected here.
                for (navigatorEntry in qj.x_2.m0(controllerImpl.s.a).entries) {
                    val name = navigatorEntry.key as String
                    val navigator = navigatorEntry.value as f9.j0_2
                }
                // saved stays null until some section has content. Each section below creates the
                // bundle on first need, so a controller with nothing to save returns null.
                var saved: Bundle? = null
                if (navigatorNames.isNotEmpty()) {
                    saved = a.a_2.e(*emptyArray<pj.k_2<String, Any?>>())
                    u0.r_2.h(navigatorNames, "android-support-nav:controller:navigatorState:names", navigatorState)
                    u0.r_2.f(saved, "android-support-nav:controller:navigatorState", navigatorState)
                }
                if (backQueue.isNotEmpty()) {
                    if (saved == null) saved = a.a_2.e(*emptyArray<pj.k_2<String, Any?>>())
                    val backStack = ArrayList<Bundle>()
                    // Entries are written in back-queue order, so their list position records the
                    // stack order.
                    for (backStackEntry in backQueue) {
                        val destinationId = backStackEntry.b.b.b
                        val id = backStackEntry.h
                        val entryImpl = backStackEntry.r
                        var args = entryImpl.c()
                        val entrySavedState = a.a_2.e(*emptyArray<pj.k_2<String, Any?>>())
                        (entryImpl.k as z9.e_2).b(entrySavedState)
                        val entryState = a.a_2.e(*emptyArray<pj.k_2<String, Any?>>())
                        u0.r_2.g(entryState, "nav-entry-state:id", id)
                        entryState.putInt("nav-entry-state:destination-id", destinationId)
                        // Null args become an empty bundle, so every stored entry has an args key.
                        if (args == null) args = a.a_2.e(*emptyArray<pj.k_2<String, Any?>>())
                        u0.r_2.f(entryState, "nav-entry-state:args", args)
                        u0.r_2.f(entryState, "nav-entry-state:saved-state", entrySavedState)
                        backStack.add(entryState)
                    }
                    saved.putParcelableArrayList("android-support-nav:controller:backStack", backStack)
                }
                if (backStackMap.isNotEmpty()) {
                    if (saved == null) saved = a.a_2.e(*emptyArray<pj.k_2<String, Any?>>())
                    // destinationIds and stackIds are parallel: position i in both comes from the
                    // same map entry. For the map {5 -> "a", 9 -> null}, this gives [5, 9] and
                    // ["a", ""].
                    val destinationIds = IntArray(backStackMap.size)
                    val stackIds = ArrayList<String>()
                    var index = 0
                    for (mapEntry in backStackMap.entries) {
                        val destinationId = (mapEntry.key as Number).toInt()
                        var stackId = mapEntry.value as String?
                        val nextIndex = index + 1
                        destinationIds[index] = destinationId
                        // A null stack id is stored as an empty string. This keeps stackIds the
                        // same length as destinationIds.
                        if (stackId == null) stackId = ""
                        stackIds.add(stackId)
                        index = nextIndex
                    }
                    saved.putIntArray("android-support-nav:controller:backStackDestIds", destinationIds)
                    u0.r_2.h(stackIds, "android-support-nav:controller:backStackIds", saved)
                }
                if (backStackStates.isNotEmpty()) {
                    if (saved == null) saved = a.a_2.e(*emptyArray<pj.k_2<String, Any?>>())
                    val stateIds = ArrayList<String>()
                    for (stateEntry in backStackStates.entries) {
                        val stateId = stateEntry.key as String
                        val states = stateEntry.value as qj.k_2<f9.k_2>
                        stateIds.add(stateId)
                        val stateBundles = ArrayList<Bundle>()
                        for (entryState in states) {
                            val stateImpl = entryState.a_3
                            val stateBundle = a.a_2.e(*emptyArray<pj.k_2<String, Any?>>())
                            u0.r_2.g(stateBundle, "nav-entry-state:id", stateImpl.b as String?)
                            stateBundle.putInt("nav-entry-state:destination-id", stateImpl.a)
                            // Null args become an empty bundle here too. The saved-state value is
                            // passed through as it is, even when null.
                            var args = stateImpl.c as Bundle?
                            if (args == null) args = a.a_2.e(*emptyArray<pj.k_2<String, Any?>>())
                            u0.r_2.f(stateBundle, "nav-entry-state:args", args)
                            u0.r_2.f(stateBundle, "nav-entry-state:saved-state", stateImpl.d as Bundle?)
                            stateBundles.add(stateBundle)
                        }
                        // Each state id gets its own key, for example
                        // "android-support-nav:controller:backStackStates:x" for id "x". The list
                        // of ids is stored afterwards so these keys can be found again.
                        val key = "android-support-nav:controller:backStackStates:" + stateId
                        saved.putParcelableArrayList(key, stateBundles)
                    }
                    u0.r_2.h(stateIds, "android-support-nav:controller:backStackStates", saved)
                }
                // The deep-link flag is written only when it is true. A false value adds nothing
                // and does not force a bundle to be created.
                if (navController.e) {
                    if (saved == null) saved = a.a_2.e(*emptyArray<pj.k_2<String, Any?>>())
                    saved.putBoolean("android-support-nav:controller:deepLinkHandled", navController.e)
                }
                return saved
            }
            8 -> {
                val composer = o1 as Composer
                composer.emit { AiConsentDisclosure() }
                return Unit
            }
            9 -> {
                val composer = o1 as Composer
                val intValue = o2 as Int
                if (composer.shouldExecute(true xor ((intValue and 3) xor 2 == 0), intValue and 1)) composer.emit { Text("Withdraw AI processing?") }
                else composer.skipToGroupEnd()
                return Unit
            }
            10 -> {
                val composer = o1 as Composer
                val intValue = o2 as Int
                if (composer.shouldExecute(true xor ((intValue and 3) xor 2 == 0), intValue and 1)) composer.emit { Text("Exampleapp stops sending your data to AI services. Chat, Rewind, Moments and memories turn off, and an active Rewind stops. Your account and data are kept.") }
                else composer.skipToGroupEnd()
                return Unit
            }
            11 -> {
                val composer = o1 as Composer
                val intValue = o2 as Int
                if (composer.shouldExecute(true xor ((intValue and 3) xor 2 == 0), intValue and 1)) {
                    composer.emit { Text("Voice message saved", color = getSubtextColor(currentComposer), style = MaterialTheme.typography.bodySmall) }
                } else composer.skipToGroupEnd()
                return Unit
            }
            12 -> {
                val composer = o1 as Composer
                val intValue = o2 as Int
                if (composer.shouldExecute(true xor ((intValue and 3) xor 2 == 0), intValue and 1)) composer.emit { Text("Use this suggestion?") }
                else composer.skipToGroupEnd()
                return Unit
            }
            13 -> {
                val composer = o1 as Composer
                val intValue = o2 as Int
                if (composer.shouldExecute(true xor ((intValue and 3) xor 2 == 0), intValue and 1)) composer.emit { Text("You already have a message in progress. Nothing will be sent automatically.") }
                else composer.skipToGroupEnd()
                return Unit
            }
            14 -> {
                val composer = o1 as Composer
                val intValue = o2 as Int
                if (composer.shouldExecute(true xor ((intValue and 3) xor 2 == 0), intValue and 1)) composer.emit { Icon(ChatIconDefaults.takePhotoIcon.value, "Take a photo", modifier = androidx.compose.ui.Modifier.size(20f.dp), tint = getIconTint(currentComposer)) }
                else composer.skipToGroupEnd()
                return Unit
            }
            15 -> {
                val composer = o1 as Composer
                val intValue = o2 as Int
                if (composer.shouldExecute(true xor ((intValue and 3) xor 2 == 0), intValue and 1)) composer.emit { Icon(ChatIconDefaults.clearSearchIcon(), "Clear task search", modifier = androidx.compose.ui.Modifier.size(16f.dp), tint = getIconTint(currentComposer)) }
                else composer.skipToGroupEnd()
                return Unit
            }
            16 -> {
                val composer = o1 as Composer
                val intValue = o2 as Int
                if (composer.shouldExecute(true xor ((intValue and 3) xor 2 == 0), intValue and 1)) {
                    // The same size is used for the padding call and the icon size below, so
                    // changing it affects both.
                    val iconSize = 20f
                    val modifier = androidx.compose.ui.Modifier
                    val paddedModifier = modifier.padding(horizontal = iconSize.dp)
                    val alignment = Alignment.CenterVertically
                    composer.emit { Row(paddedModifier, Arrangement.spacedBy(8f.dp), alignment) {
                    Icon(ChatIconDefaults.newTaskIcon.value, null, modifier = modifier.size(iconSize.dp))
                    Text("New task", overflow = TextOverflow.Ellipsis, maxLines = 1, style = MaterialTheme.typography.labelLarge.copy(fontSize = 16.sp))
                    } }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            17 -> {
                val composer = o1 as Composer
                val intValue = o2 as Int
                if (composer.shouldExecute(true xor ((intValue and 3) xor 2 == 0), intValue and 1)) composer.emit { Text("Name") }
                else composer.skipToGroupEnd()
                return Unit
            }
            18 -> {
                val composer = o1 as Composer
                val intValue = o2 as Int
                if (composer.shouldExecute(true xor ((intValue and 3) xor 2 == 0), intValue and 1)) composer.emit { Text("Delete this connection?") }
                else composer.skipToGroupEnd()
                return Unit
            }
            19 -> {
                val composer = o1 as Composer
                val intValue = o2 as Int
                if (composer.shouldExecute(true xor ((intValue and 3) xor 2 == 0), intValue and 1)) composer.emit { Text("Your agent will lose access. Revoke API keys or grants at the provider if needed.") }
                else composer.skipToGroupEnd()
                return Unit
            }
            20 -> {
                val composer = o1 as Composer
                val intValue = o2 as Int
                if (composer.shouldExecute(true xor ((intValue and 3) xor 2 == 0), intValue and 1)) composer.emit { Icon(ChatIconDefaults.prevIcon.value, "Previous image", modifier = androidx.compose.ui.Modifier.size(20f.dp), tint = getSubtextColor(currentComposer)) }
                else composer.skipToGroupEnd()
                return Unit
            }
            21 -> {
                val composer = o1 as Composer
                val intValue = o2 as Int
                if (composer.shouldExecute(true xor ((intValue and 3) xor 2 == 0), intValue and 1)) composer.emit { Icon(ChatIconDefaults.nextIcon(), "Next image", modifier = androidx.compose.ui.Modifier.size(20f.dp), tint = getSubtextColor(currentComposer)) }
                else composer.skipToGroupEnd()
                return Unit
            }
            22 -> {
                val composer = o1 as Composer
                val intValue = o2 as Int
                if (composer.shouldExecute(true xor ((intValue and 3) xor 2 == 0), intValue and 1)) composer.emit { Text("Invite code") }
                else composer.skipToGroupEnd()
                return Unit
            }
            // The second-to-last flag differs from the other text bodies because this body also
            // passes s3.p_2.c.
            23 -> {
                val composer = o1 as Composer
                val intValue = o2 as Int
                if (composer.shouldExecute(true xor ((intValue and 3) xor 2 == 0), intValue and 1)) composer.emit { Text("ABCD-EF23", fontFamily = FontFamily.Monospace) }
                else composer.skipToGroupEnd()
                return Unit
            }
            24 -> {
                val composer = o1 as Composer
                val intValue = o2 as Int
                if (composer.shouldExecute(true xor ((intValue and 3) xor 2 == 0), intValue and 1)) ContextUtils.SettingsIcon(
                    ChatIconDefaults.defaultIcon(), composer, 0
                )
                else composer.skipToGroupEnd()
                return Unit
            }
            25 -> {
                val composer = o1 as Composer
                val intValue = o2 as Int
                if (composer.shouldExecute(true xor ((intValue and 3) xor 2 == 0), intValue and 1)) composer.emit { Text("Group name, for example The Smiths") }
                else composer.skipToGroupEnd()
                return Unit
            }
            26 -> {
                val composer = o1 as Composer
                val intValue = o2 as Int
                if (composer.shouldExecute(true xor ((intValue and 3) xor 2 == 0), intValue and 1)) composer.emit { Icon(ChatIconDefaults.renameIcon.value, "Rename group", modifier = androidx.compose.ui.Modifier.size(18f.dp), tint = (currentComposer.consume(LocalColors) as ImpoColors).icon) }
                else composer.skipToGroupEnd()
                return Unit
            }
            27 -> {
                val composer = o1 as Composer
                val intValue = o2 as Int
                if (composer.shouldExecute(true xor ((intValue and 3) xor 2 == 0), intValue and 1)) composer.emit { Text("You lose access at once. Everything you wrote stays in the group.") }
                else composer.skipToGroupEnd()
                return Unit
            }
            28 -> {
                val composer = o1 as Composer
                val intValue = o2 as Int
                if (composer.shouldExecute(true xor ((intValue and 3) xor 2 == 0), intValue and 1)) composer.emit { Text("Delete this group?") }
                else composer.skipToGroupEnd()
                return Unit
            }
            else -> {
                val composer = o1 as Composer
                val intValue = o2 as Int
                if (composer.shouldExecute(true xor ((intValue and 3) xor 2 == 0), intValue and 1)) composer.emit { Text("All Group Main Chat messages, Tasks, Memories, Rewinds, Gadgets, Connections and files will be deleted for every member. This cannot be undone.") }
                else composer.skipToGroupEnd()
                return Unit
            }
        }
    }
}

/** Runs composable [content] in place, on the composer that invoke was handed. */
@Suppress("UNCHECKED_CAST")
private fun Composer.emit(content: @Composable () -> Unit) = (content as (Composer, Int) -> Unit).invoke(this, 0)
