/*
 * Packs thirty two-argument function bodies into one class, and the kind fixed at construction
 * picks which one invoke runs. Kinds 0, 1, 2 and 7 turn a MutableState, a SaveableStateHolder's
 * registries, a plain value or a NavController into a saveable form, giving null when there is
 * nothing to keep. Kind 6 fails a pending DataStore update's acknowledgement with the given error
 * or a cancellation. All other kinds take a Composer and an Int of change flags and place one
 * fixed piece of UI through emit. All but kind 8 first ask shouldExecute and otherwise skip the
 * group.
 */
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
     * Never changes after construction, so an instance always runs the same body; 0 to 28 select a
     * branch by number, and every other value, negative ones included, falls to the else branch.
     */
    @JvmField
    val kind: Int

    /**
     * Builds an instance whose kind is 8, the consent-disclosure body, whatever Int is passed.
     */
    constructor(i: Int) {
        this.kind = 8
    }

    /**
     * Stores i as the kind directly; the Byte only sets this overload apart from the one-argument
     * constructor, which takes the same Int.
     */
    constructor(i: Int, unused: Byte) {
        this.kind = i
    }

    /**
     * Every branch returns; the unchecked casts of o1 and o2 throw when a caller passes arguments
     * that do not match what that kind expects.
     */
    override fun invoke(o1: Any?, o2: Any?): Any? {
        when (kind) {
            0 -> {
                // Only o2 is used further. The scope is passed straight through to the
                // fileListSpec function (rememberSaveable's default autoSaver, whose save is kind 2).
                val scope = o1 as androidx.compose.runtime.saveable.SaverScope
                val state = o2 as t0_2<*>
                // Only SnapshotMutableState states are accepted, because the policy read from the state is
                // needed to build the result. Any other MutableState fails here with the message
                // shown.
                if (state !is SnapshotMutableState<*>) throw IllegalArgumentException("If you use a custom MutableState implementation you have to write a custom Saver and pass it as a saver param to rememberSaveable()")
                val snapshotState = state as SnapshotMutableState<*>
                // The value is read once; autoSaver's save passes it through unchanged, so saved
                // is null only when the state held null.
                val value = snapshotState.value
                val saver = androidx.compose.runtime.saveable.autoSaver<Any?>()
                val saved = with(saver) { scope.save(value) }
                // For example, a state holding 5 with a structural-equality policy gives a new
                // state holding 5 with that same policy, so equality checks behave the same after
                // restore; a state holding null gives null instead of a state wrapping null.
                val restored = if (saved != null) {
                    // This cast is unchecked and only widens the static type so mutableStateOf
                    // accepts the policy.
                    val policy = snapshotState.policy as SnapshotMutationPolicy<Any?>
                    mutableStateOf(saved, policy)
                } else null
                return restored
            }
            1 -> {
                // savedStates is updated in place and also returned, so entries from earlier calls
                // stay unless a key is visited again below. The holder (SaveableStateHolderImpl) is
                // not public, so its two maps are read by field name.
                val holder = o2 as androidx.compose.runtime.saveable.SaveableStateHolder
                // Every declared field of the holder's runtime class is keyed by name and made
                // accessible; getValue below throws NoSuchElementException if the expected name is
                // not among them.
                val fields = holder.javaClass.declaredFields.associateBy { it.name }.onEach { it.value.isAccessible = true }
                @Suppress("UNCHECKED_CAST")
                val savedStates = fields.getValue("savedStates").get(holder) as MutableMap<Any, Map<String, List<Any?>>>
                @Suppress("UNCHECKED_CAST")
                val registries = fields.getValue("registries").get(holder) as androidx.collection.MutableScatterMap<Any, androidx.compose.runtime.saveable.SaveableStateRegistry>
                // Each live registry's performSave snapshot replaces its key's entry, and an empty
                // snapshot removes the key, so no stale entry outlives content that now saves
                // nothing. Keys with no live registry keep whatever earlier calls stored.
                registries.forEach { key, registry ->
                    val map = registry.performSave()
                    if (map.isEmpty()) savedStates.remove(key) else savedStates[key] = map
                }
                // An empty map becomes null so nothing is written for the holder; otherwise the
                // same mutable map object is returned, not a copy.
                return savedStates.ifEmpty { null }
            }
            2 -> {
                // Identity save: the value in o2 comes back untouched and o1 is never read.
                return o2
            }
            // Kinds 3, 4, 5, 9, 10, 12, 13, 17, 18, 19, 22, 25, 27, 28 and the else branch share
            // this shape and differ only in the string given to a default-styled Text.
            3 -> {
                val composer = o1 as Composer
                val intValue = o2 as Int
                // This parses as true xor ((((intValue and 3) xor 2)) == 0), so the first argument
                // is false only when the low two bits equal 2; the lowest bit goes in as flags.
                // For example, 2 gives false, letting a skipping composer skip, while 0, 1 or 3
                // give true and the content runs.
                if (composer.shouldExecute(true xor ((intValue and 3) xor 2 == 0), intValue and 1)) {
                    // emit runs the Text in place on this composer with a changed value of 0.
                    composer.emit { Text("Your health data in Exampleapp") }
                } else {
                    // Leaves the content composed earlier in this group as it is.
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
                // o1 is DataStore's (internal) Message.Update; its ack is read through its public
                // getter.
                val message = o1 as Any
                // A null error means the scope ended with no cause; a CancellationException is
                // built then so the waiter still sees the update fail.
                val error = o2 as Throwable?
                val ack = message.javaClass.getMethod("getAck").invoke(message) as kotlinx.coroutines.CompletableDeferred<*>
                // On the JVM, kotlinx.coroutines uses this same CancellationException class, so an
                // await on the ack sees a cancellation.
                val cause = error ?: CancellationException("DataStore scope was cancelled before updateData could complete")
                // If the ack was already completed this returns false and changes nothing; the
                // result is ignored.
                ack.completeExceptionally(cause)
                return Unit
            }
            7 -> {
                // NavController's own saver: its saveState() writes the navigator states, back
                // stack, back-stack ids and states and the deep-link flag, or gives null when there
                // is nothing to save.
                val navController = o2 as androidx.navigation.NavController
                // o1 is not read; the Bundle or null from saveState is the saved form.
                return navController.saveState()
            }
            8 -> {
                val composer = o1 as Composer
                // Unlike every other composable kind, this one never calls shouldExecute or
                // skipToGroupEnd and never reads o2, so the disclosure is emitted on each
                // invocation.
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
                    // Colour comes from getSubtextColor with the current composer and style from
                    // the theme's bodySmall, both read while the Text composes.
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
                // Drawn at 20 dp with a content description for accessibility and tinted by
                // getIconTint; takePhotoIcon is read through its value property.
                if (composer.shouldExecute(true xor ((intValue and 3) xor 2 == 0), intValue and 1)) composer.emit { Icon(ChatIconDefaults.takePhotoIcon.value, "Take a photo", modifier = androidx.compose.ui.Modifier.size(20f.dp), tint = getIconTint(currentComposer)) }
                else composer.skipToGroupEnd()
                return Unit
            }
            15 -> {
                val composer = o1 as Composer
                val intValue = o2 as Int
                // At 16 dp this is smaller than the other icons here; clearSearchIcon is called
                // rather than read as a value.
                if (composer.shouldExecute(true xor ((intValue and 3) xor 2 == 0), intValue and 1)) composer.emit { Icon(ChatIconDefaults.clearSearchIcon(), "Clear task search", modifier = androidx.compose.ui.Modifier.size(16f.dp), tint = getIconTint(currentComposer)) }
                else composer.skipToGroupEnd()
                return Unit
            }
            16 -> {
                val composer = o1 as Composer
                val intValue = o2 as Int
                if (composer.shouldExecute(true xor ((intValue and 3) xor 2 == 0), intValue and 1)) {
                    val iconSize = 20f
                    val modifier = androidx.compose.ui.Modifier
                    // iconSize serves twice: 20 dp of horizontal padding on the Row and 20 dp for
                    // the icon. modifier is the bare Modifier, so the icon's size is not chained
                    // onto the padding.
                    val paddedModifier = modifier.padding(horizontal = iconSize.dp)
                    val alignment = Alignment.CenterVertically
                    // Items sit 8 dp apart and are centred vertically in the Row.
                    composer.emit { Row(paddedModifier, Arrangement.spacedBy(8f.dp), alignment) {
                    // No description is given; the Text beside it carries the label.
                    Icon(ChatIconDefaults.newTaskIcon.value, null, modifier = modifier.size(iconSize.dp))
                    // Kept to one line, cut with an ellipsis, using labelLarge with only its size
                    // changed to 16 sp.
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
                // Tinted with getSubtextColor rather than getIconTint, as is kind 21.
                if (composer.shouldExecute(true xor ((intValue and 3) xor 2 == 0), intValue and 1)) composer.emit { Icon(ChatIconDefaults.prevIcon.value, "Previous image", modifier = androidx.compose.ui.Modifier.size(20f.dp), tint = getSubtextColor(currentComposer)) }
                else composer.skipToGroupEnd()
                return Unit
            }
            21 -> {
                val composer = o1 as Composer
                val intValue = o2 as Int
                // nextIcon is called, while prevIcon in kind 20 is read through value.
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
            23 -> {
                val composer = o1 as Composer
                val intValue = o2 as Int
                // A fixed literal, set in a monospace font.
                if (composer.shouldExecute(true xor ((intValue and 3) xor 2 == 0), intValue and 1)) composer.emit { Text("ABCD-EF23", fontFamily = FontFamily.Monospace) }
                else composer.skipToGroupEnd()
                return Unit
            }
            24 -> {
                val composer = o1 as Composer
                val intValue = o2 as Int
                // SettingsIcon receives only the icon; no description, size or tint is set here.
                if (composer.shouldExecute(true xor ((intValue and 3) xor 2 == 0), intValue and 1)) composer.emit { ContextUtils.SettingsIcon(
                    ChatIconDefaults.defaultIcon()
                ) }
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
                // The tint is read straight from LocalColors and cast to ImpoColors, so a provided
                // value of any other type makes the cast throw; the icon is 18 dp.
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
                // Catch-all: any kind not matched above shows this deletion warning with the same
                // flag rule as kind 3.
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
