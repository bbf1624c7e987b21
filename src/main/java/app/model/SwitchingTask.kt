/*
 * Packs many unrelated small actions into one callable object. The kind fixed at construction
 * selects a branch of invoke, which casts the two stored values to the types that branch expects
 * and runs it. Branches cover locating an object in a composition slot table, scheduling work
 * after a database transaction, building serialization descriptors and name maps, saving records
 * as JSON files, trimming a navigation stack, and passing values to navigators, channels and
 * callbacks. A wrong pairing of kind and values fails at the cast when invoked, not when built.
 * Most branches return Unit, and a few return a computed value.
 */
package app.model

import accounts.AccountSession
import accounts.AccountSessions
import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.util.Log
import android.view.textclassifier.TextClassification
import kotlinx.coroutines.BuildersKt as Launcher
import channels.ValueChannel
import com.dradalin.api.ClerkConfigurationOptions
import com.dradalin.api.configuration.ConfigurationManager
import config.ConfigureLambda
import core.Environment
import core.Request
import core.Selection
import kotlinx.serialization.descriptors.SerialDescriptorsKt as DescriptorBuilders
import drawing.DrawContext
import flows.LambdaFlow
import handlers.EventSink
import handlers.HandlerEvent
import java.io.File
import java.util.UUID
import jobs.JobLambda
import kotlinx.serialization.json.JsonNames as AltNames
import kotlinx.serialization.json.Json as JsonFormat
import kotlinx.serialization.json.internal.JsonException as JsonFormatException
import kotlinx.serialization.json.JsonNamingStrategy as NamingStrategy
import kotlinx.serialization.descriptors.SerialKind.ENUM as SerialKinds
import kotlin.jvm.internal.Ref
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import lambdas.BuilderLambda
import nav.EntryStack
import nav.StackEntry
import kotlinx.serialization.json.internal.JsonNamesMapKt as JsonNameMaps
import navigators.EntryNavigator
import prefs.StoreKey
import records.Choice
import records.Destination
import records.InstallationLambda
import records.InstallationSource
import records.Option
import records.Record
import records.RecordStore
import records.Records
import records.Selected
import records.Serialization
import androidx.compose.runtime.SlotTableKt as GroupLayout
import runtime.MutableCell
import runtime.ObserverHolder
import screens.CloseAction
import screens.ListItem
import screens.Navigator
import screens.PendingHolder
import screens.Shortcut
import screens.ToggleHolder
import serializers.EnumFormat
import kotlinx.serialization.internal.EnumDescriptor as GeneratedDescriptor
import androidx.compose.ui.geometry.Rect as Bounds
import shared.Functions
import storage.PreferenceFiles
import kotlinx.coroutines.flow.FlowKt as FlowOps
import tasks.WorkTask
import kotlinx.coroutines.Dispatchers as IoScheduler
import units.PackedValue
import work.ScheduleRunner
import androidx.work.impl.WorkManagerImpl as WorkManagerCore

/**
 * Runs one of several small actions, chosen by [kind], on the two captured values.
 */
class SwitchingTask(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : Function0<Any?> {

    /**
     * Fixes kind to 15, the stack-trimming branch. The flag argument is not stored and has no
     * effect.
     */
    constructor(first: EntryStack, second: StackEntry, flag: Boolean) : this(15, first, second)

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(): Any? {
        // Any kind outside 0 to 28 falls through to the final else branch.
        when (kind) {
            0 -> {
                val holder = first as CompositionHolder
                val target = second
                val composition = holder.composition
                val table = composition.slotTable
                val reader = table.openReader()
                // Stays null when no group holds the target, which leads to an empty frame list.
                var location: ObjectLocation? = null
                try {
                    var group = 0
                    // Groups are scanned in table order and the first match wins. A target held in
                    // several places therefore resolves to the earliest group and, within it, the
                    // lowest offset.
                    search@ while (group < table.groupsSize) {
                        // A node group may itself be the target.
                        if (reader.isNode(group)) {
                            val node = reader.node(group)
                            // Matching is by identity, either directly or through the object an
                            // ObserverHolder wraps.
                            if (node === target || (node as? ObserverHolder)?.wrapped === target) {
                                location = ObjectLocation(group, null)
                                break@search
                            }
                        }
                        val groups = reader.groups
                        val start = GroupLayout.dataAnchor(groups, group)
                        val next = group + 1
                        // A group's data runs up to where the next group's data starts, read from
                        // the next group's five-int record. The last group runs to the end of the
                        // slots. For example, if this group's data starts at 10 and the next
                        // group's starts at 14, slotCount is 4 and offsets 0 to 3 are checked.
                        val slotCount = (if (next < reader.groupsSize) groups[next * 5 + 4] else reader.slotsSize) - start
                        var offset = 0
                        while (offset < slotCount) {
                            val slot = reader.groupGet(group, offset)
                            if (slot === target || (slot as? ObserverHolder)?.wrapped === target) {
                                location = ObjectLocation(group, offset)
                                break@search
                            }
                            offset++
                        }
                        group = next
                    }
                } finally {
                    // The reader is closed even if a read throws.
                    reader.close()
                }
                val frames = if (location != null) {
                    // A second reader is needed because the first was closed after the search.
                    val frameReader = table.openReader()
                    val found = try {
                        Functions.readStackFrames(frameReader, location.group, location.dataOffset)
                    } finally {
                        frameReader.close()
                    }
                    // Frames found inside this table come first, followed by the frames of the
                    // enclosing composition.
                    found + composition.outerFrames()
                } else {
                    emptyList()
                }
                return FrameList(frames)
            }
            1 -> {
                val manager = first as WorkManagerCore
                val uuid = second as UUID
                val workDatabase = manager.workDatabase
                // The task runs inside one transaction, and the schedulers are called only after
                // runInTransaction returns.
                workDatabase.runInTransaction(WorkTask(1, manager, uuid))
                ScheduleRunner.schedule(manager.configuration, manager.workDatabase, manager.schedulers)
                return Unit
            }
            2 -> {
                val str = first as String
                val manager = second as WorkManagerCore
                val workDatabase = manager.workDatabase
                // The work built from the name and the manager runs as one transaction before the
                // schedulers are called.
                workDatabase.runInTransaction(androidx.fragment.app.e_2(
                    workDatabase,
                    str,
                    manager,
                    3
                ))
                ScheduleRunner.schedule(manager.configuration, manager.workDatabase, manager.schedulers)
                return Unit
            }
            3 -> {
                val ref = first as Ref.ObjectRef<Any?>

                // The function is called here, and its result replaces whatever the ref held
                // before.
                val objInvoke = (second as Function0<*>).invoke()
                ref.element = objInvoke
                return Unit
            }
            4 -> {
                // The bounds returned by the function are converted through the draw context, then
                // packed into one long.
                val converted = (first as DrawContext).convert((second as Function0<*>).invoke() as Bounds)
                return PackedValue(Functions.toPackedLong(converted))
            }
            5 -> {
                val sink = first as EventSink
                val event = second as HandlerEvent

                sink.onEvent.invoke(event)
                return Unit
            }
            6 -> {
                val context = first as Context
                val textClassification = second as TextClassification
                // The request code is the hash of the classified text, or 0 when there is no text.
                // Results with equal text therefore share a PendingIntent, and FLAG_UPDATE_CURRENT
                // replaces its extras.
                val activity = PendingIntent.getActivity(context, textClassification.text?.hashCode() ?: 0, textClassification.intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                // From API 34 the intent is sent with an options bundle, and a cancelled intent is
                // only logged. On older versions send has no handler, so a CanceledException
                // reaches the caller.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    try {
                        activity.send(androidx.credentials.provider.utils.c_2.e(ActivityOptions.makeBasic()).toBundle())
                    } catch (e: PendingIntent.CanceledException) {
                        Log.e("TextClassification", "error sending pendingIntent: $activity error: $e")
                        return Unit
                    }
                } else {
                    activity.send()
                }
                return Unit
            }
            7 -> {
                val enumFormat = first as EnumFormat
                val str = second as String
                // A descriptor already set on the format is reused as is. Otherwise a new one is
                // built under the given name, with one non-optional element for each enum constant
                // in declaration order.
                var descriptor = enumFormat.overrideDescriptor as GeneratedDescriptor?
                if (descriptor == null) {
                    val values = enumFormat.values
                    descriptor = GeneratedDescriptor(str, values.size)
                    for (enum in values) {
                        descriptor.addElement(enum.name, false)
                    }
                }
                return descriptor
            }
            8 -> {
                val str = first as String
                val enumFormat = second as EnumFormat
                // Builds an ENUM-kind descriptor with no type parameters; its elements come from
                // the BuilderLambda that is given the format.
                return DescriptorBuilders.build(str, SerialKinds.ENUM, arrayOf<SerialDescriptor>(), BuilderLambda(
                    enumFormat,
                    7
                ))
            }
            9 -> {
                val store = first as RecordStore
                val list = second as List<*>
                val file = store.directory
                // The directory is created first so the per-record writes have somewhere to go;
                // mkdirs does nothing if the directory already exists.
                file.mkdirs()
                for (item in list) {
                    val record = item as Record
                    // Records rejected by shouldSave are skipped and leave any existing file
                    // unchanged.
                    if (Records.shouldSave(record)) {
                        val id = record.id
                        // Each record has its own file, named by its id padded with zeros to
                        // twelve digits, so id 42 maps to 000000000042.json.
                        val file2 = File(file, String.format("%012d.json", id))
                        val existing = store.load(id)
                        if (existing != null) {
                            val merged = Records.merge(existing, record)
                            // An existing record is rewritten only when merging changed it, so
                            // identical content is not written again.
                            if (merged != existing) {
                                val json = Serialization.json
                                store.writeText(file2, json.encode(Record.Companion.serializer() as KSerializer<*>, merged))
                            }
                        } else {
                            val json = Serialization.json
                            // A record with nothing stored yet is written as it is.
                            store.writeText(file2, json.encode(Record.Companion.serializer() as KSerializer<*>, record))
                        }
                    }
                }
                return Unit
            }
            10 -> {
                val selection = first as Selection?
                val environment = second as Environment
                // A null selection returns null without using the lookup.
                return if (selection != null) environment.lookup.get(selection.value) else null
            }
            11 -> {
                val environment = first as Environment
                val request = second as Request

                // The job starts in the environment's scope, and this call returns without waiting
                // for it.
                Launcher.launch(environment.scope, null, null, JobLambda(
                    environment,
                    request,
                    null,
                    11
                ), 3)
                return Unit
            }
            12 -> {
                val closed = first as Ref.BooleanRef
                val closeAction = second as CloseAction
                // The flag is set before the action runs, so code reached from the action already
                // sees the state as closed.
                closed.element = true
                closeAction.invoke()
                return Unit
            }
            13 -> {
                val source = first as InstallationSource
                val store = (second as Environment).storage.current()
                // The installation is read only when the store has a source and resolves;
                // otherwise the lambda receives null.
                val installation = if (store.source == null || store.resolve() == null) null else store.read("installation")
                val flow = LambdaFlow(InstallationLambda(
                    source,
                    installation,
                    null,
                    0
                ))
                // The flow is returned moved onto the dispatcher from IoScheduler.shared; it is
                // not collected here.
                return FlowOps.onDispatcher(flow, IoScheduler.shared)
            }
            14 -> {
                val context = first as Context?
                val key = second as StoreKey
                // A null context throws at this point. The file name is the key's name plus
                // .preferences_pb, so a key named settings gives settings.preferences_pb.
                return PreferenceFiles.fileFor(
                    context!!,
                    key.name + ".preferences_pb"
                )
            }
            15 -> {
                val entryStack = first as EntryStack
                val entry = second as StackEntry
                // Reading and replacing the list both happen under the stack's lock, so no other
                // update can come in between.
                synchronized(entryStack.lock) {
                    val entries = entryStack.entries
                    val current = entries.value as Iterable<*>
                    // Keeps only the entries before the first one equal to the given entry,
                    // dropping that entry and everything after it. With [A, B, C, D] and entry C
                    // the result is [A, B]. If the entry is absent, the whole list is kept.
                    val remaining = current.takeWhile { item ->
                        return@takeWhile item != entry
                    }

                    entries.update(null, remaining)
                }
                return Unit
            }
            16 -> {
                val serialDescriptor = first as SerialDescriptor
                val format = second as JsonFormat
                val map = LinkedHashMap<String, Int>()
                // The naming strategy may be null, and in that case only JsonNames aliases are
                // added.
                val strategy = JsonNameMaps.namingStrategy(format, serialDescriptor)

                val count = serialDescriptor.elementsCount
                for (index in 0 until count) {

                    // Only the first JsonNames annotation on an element is read, and each of its
                    // names maps to that element's index.
                    serialDescriptor.getElementAnnotations(index).filterIsInstance<AltNames>().firstOrNull()?.names?.forEach { str ->
                        JsonNameMaps.putName(map, serialDescriptor, str, index)
                    }

                    // The strategy's transformed name maps to the same index as the element's
                    // aliases.
                    val strUseAltName = if (strategy != null) strategy.transform(serialDescriptor, serialDescriptor.getElementName(index)) else null
                    if (strUseAltName != null) {
                        JsonNameMaps.putName(map, serialDescriptor, strUseAltName, index)
                    }
                }
                // An empty result is returned as the shared empty map instead of the new
                // LinkedHashMap.
                if (map.isEmpty()) {
                    return emptyMap<String, Int>()
                }
                return map
            }
            17 -> {
                val serialDescriptor = first as SerialDescriptor
                val strategy = second as NamingStrategy

                // Holds the transformed names already taken, so that two properties cannot map to
                // the same JSON name.
                val hashSet = hashSetOf<String>()
                val elementCount = serialDescriptor.elementsCount
                val result = arrayOfNulls<String>(elementCount)
                for (index in 0 until elementCount) {
                    val elementName = serialDescriptor.getElementName(index)
                    val transformed = strategy.transform(serialDescriptor, elementName)
                    // When a later property transforms to a name already taken, a JsonException
                    // naming both the transformed name and the property is thrown, and no array is
                    // returned.
                    if (!hashSet.add(transformed)) {
                        val message = com.google.android.gms.internal.mlkit_vision_text_common.a_2.r(
                            "The transformed name '",
                            transformed,
                            "' for property ",
                            elementName,
                            " already exists in "
                        ).append(serialDescriptor).toString()
                        serialDescriptor.a()
                        throw JsonFormatException(message, null)
                    }
                    // Slot index holds the transformed name of element index.
                    result[index] = transformed
                }
                return result
            }
            18 -> {
                val stringExtra = first as String
                val fallback = second as AccountSession
                var session = AccountSessions.current()
                // The current session counts only when its account id equals the given string;
                // otherwise the fallback's details are returned.
                if (session == null || session.accountId != stringExtra) {
                    session = null
                }
                return if (session != null) session.details else fallback.details
            }
            19 -> {
                val navigator = first as EntryNavigator
                val entry = second as StackEntry
                navigator.pop(entry, false)
                return Unit
            }
            20 -> {
                val configurationManager = first as ConfigurationManager
                val clerkConfigurationOptions = second as ClerkConfigurationOptions
                // Nothing is launched when configurationManager.i is false.
                if (configurationManager.i) {
                    Launcher.launch(configurationManager.a, null, null, ConfigureLambda(
                        configurationManager,
                        clerkConfigurationOptions,
                        0,
                        null
                    ), 3)
                }
                return Unit
            }
            21 -> {
                val channel = first as ValueChannel
                val obj = second as Any?
                channel.offer(obj)
                return Unit
            }
            22 -> {
                val navigator = first as Navigator
                val str = (second as Destination).route
                navigator.navigate(str)
                return Unit
            }
            23 -> {
                val navigator = first as Navigator
                val str = (second as ListItem).id
                navigator.navigate(str)
                return Unit
            }
            24 -> {
                val navigator = first as Navigator
                val str = (second as Shortcut).route
                navigator.navigate(str)
                return Unit
            }
            25 -> {
                val holder = first as PendingHolder
                val state = second as MutableCell
                // The pending value is cleared before the stored action runs, so the action sees
                // it as null. The branch returns true even when no action is stored.
                holder.pending = null
                val action = state.value as Function0<*>?
                action?.invoke()
                return true
            }
            26 -> {
                val toggle = first as ToggleHolder?
                val state = second as MutableCell
                if (toggle != null) {
                    // The toggle is hidden only when one exists, but the state is set to true in
                    // every case.
                    toggle.visible.value = false
                }
                state.value = true
                return Unit
            }
            27 -> {
                val action = first as Function1<Any?, Any?>
                val selected = second as Selected

                // The action receives the selected entry's key, not the Selected value itself.
                action.invoke(selected.entry.key)
                return Unit
            }
            28 -> {
                val action = first as Function1<Any?, Any?>
                val choice = second as Choice
                action.invoke(choice)
                return Unit
            }
            else -> {
                // Reached by kind 29 and by any other kind not matched above.
                val action = first as Function1<Any?, Any?>
                val option = second as Option

                action.invoke(option)
                return Unit
            }
        }
    }
}
