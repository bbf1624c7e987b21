/*
 * Runs one of eight small coroutine bodies, picked by an integer variant, that update cached
 * files, navigation and map state, compose text and counters, photo indexing, or part downloads.
 * Each instance keeps up to six untyped captures in fixed slots. invoke builds a fresh copy
 * through create and then runs invokeSuspend once with a successful Unit result. create copies the
 * captures into the constructor that matches the variant, and for variants 0 and 7 it also stores
 * the launching scope in subject. invokeSuspend casts the slots back to the types its branch
 * reads, so whoever builds an instance must fill each slot with exactly those types.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package app.core

import android.content.Context
import app.chat.ChatHolder
import androidx.compose.runtime.MutableState as EntryHolder
import androidx.compose.runtime.MutableIntState as IntState
import androidx.compose.runtime.MutableState
import app.belveto.ComposeNavigator
import app.intelligence.AssetManifest
import app.intelligence.DeviceSessionClient
import app.intelligence.ModelLoader
import app.intelligence.PartDownloadContinuation
import app.intelligence.ProgressTracker
import app.model2.ByteSlice
import app.model2.FileCache
import app.model2.GadgetState
import app.model2.UploadedAttachment
import app.photos.AiAccessLevel
import app.photos.IndexedFilterContinuation
import app.photos.LoadSession
import app.photos.PhotoProfileController
import app.photos.PhotoUtils
import app.photos.PhotoViewModel
import app.photos.SearchStateHolder
import androidx.navigation.NavBackStackEntry
import app.state.NavHolder
import app.ui2.AttachmentUploadManager
import app.ui2.ButtonSize
import app.ui2.GadgetScreens
import app.ui2.ReplyActions
import app.ui2.UiCallbackSwitch
import app.ui2.ValueHolder
import app.ui2.setOffset
import app.ui2.setPosition
import app.ui2.unboxInt
import app.util.ConcurrencyLimiter
import app.util.Limits
import app.util.StringFloatMap
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Several coroutine bodies sharing one class; [variant] selects which one runs.
 */
class AsyncStateTask : SuspendLambda, Function2<CoroutineScope, Continuation<Unit>, Any?> {
    /**
     * Chooses both the branch in invokeSuspend and the constructor create uses; values outside 0
     * to 6 fall through to the part-download branch.
     */
    val variant: Int
    /**
     * The meaning and type of first through fifth, and of subject, differ per variant; only the
     * casts in the matching invokeSuspend branch define them.
     */
    val first: Any?
    var subject: Any? = null
    val second: Any?
    val third: Any?
    val fourth: Any?
    val fifth: Any?

    constructor(viewModel: MainViewModel, appState: AppState, pendingId: MutableState<*>, expanded: MutableState<*>, page: MutableState<*>, detailId: MutableState<*>, completion: Continuation<Any?>?) : super(2, completion) {
        // The variant is fixed at 5 here: appState goes into subject and the four states fill
        // second through fifth in order, matching the casts in branch 5.
        variant = 5
        first = viewModel
        subject = appState
        second = pendingId
        third = expanded
        fourth = page
        fifth = detailId
    }

    /**
     * The result of invokeSuspend is discarded and Unit is always returned, so a body is never
     * reported as suspended.
     */
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        val instance = create(scope, completion) as AsyncStateTask
        instance.invokeSuspend(Result.success(Unit))
        return Unit
    }

    /**
     * Every branch returns a new instance with the same captures, so the running copy never shares
     * a subject with the template that created it.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        when (variant) {
            0 -> {
                // Variants 0 and 7 read subject as the CoroutineScope, so the value passed to
                // create (the scope) is stored after construction.
                val instance = AsyncStateTask(first, second, third, fourth, fifth, completion as Continuation<Any?>, 0)
                instance.subject = value
                return instance
            }

            // Variants 1 to 4 and 6 carry the template's own subject forward instead of the create
            // argument.
            1 -> return AsyncStateTask(subject, first, second, third, fourth as EntryHolder, fifth, completion as Continuation<Any?>, 1)
            2 -> return AsyncStateTask(subject, first, second, third, fourth as EntryHolder, fifth, completion as Continuation<Any?>, 2)
            3 -> return AsyncStateTask(subject, first, second, third, fourth as EntryHolder, fifth, completion as Continuation<Any?>, 3)
            4 -> return AsyncStateTask(subject, first, second, third, fourth as EntryHolder, fifth, completion as Continuation<Any?>, 4)
            // Variant 5 uses its dedicated constructor, which re-applies the casts to the view
            // model, app state and four states.
            5 -> return AsyncStateTask(first as MainViewModel, subject as AppState, second as MutableState<*>, third as MutableState<*>, fourth as MutableState<*>, fifth as MutableState<*>, completion as Continuation<Any?>)
            6 -> return AsyncStateTask(subject, first, second, third, fourth as EntryHolder, fifth, completion as Continuation<Any?>, 6)
            else -> {
                val instance = AsyncStateTask(first, second, third, fourth, fifth, completion as Continuation<Any?>, 7)
                instance.subject = value
                return instance
            }
        }
    }

    /**
     * Each branch calls result.getOrThrow first, so a failed result is rethrown before any state
     * is touched. Every branch finishes in a single pass and returns Unit.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val text = ""
        var index = 0
        val unit = Unit
        val fifth = this.fifth
        val fourth = this.fourth
        val third = this.third
        val second = this.second
        val first = this.first
        when (variant) {
            0 -> {
                val previewBytes = third as ByteSlice?
                val scope = subject as CoroutineScope
                result.getOrThrow()
                // The cache file sits in the view model's cache directory and is named by the
                // hashed session key, so each account maps to one file.
                val file = File((first as MainViewModel).cacheDirectory(), AppSettings.hashId((second as Account).sessionKey()))
                val attachment = fourth as UploadedAttachment
                val bytes = fifth as ByteArray
                // Storage failures are caught and dropped, so a failed write neither cancels the
                // coroutine nor stops the preview write below.
                runCatching {
                    FileCache.storeFile(file, attachment.toUploadRequest(), bytes)
                }
                // The preview is stored only when preview bytes were captured and the upload
                // request can produce a preview request.
                if (previewBytes != null) {
                    val previewRequest = attachment.toUploadRequest().toPreview()
                    if (previewRequest != null) {
                        runCatching {
                            FileCache.storeFile(file, previewRequest, previewBytes.bytes)
                        }
                    }
                }
                return unit
            }

            1 -> {
                result.getOrThrow()
                val holder = subject as ChatHolder
                val currentState = holder.source.current()
                val flow = holder.flow
                // Work proceeds only if the holder's source still equals the flow value and either
                // there is no current back-stack entry or the flow value equals the captured
                // entry; otherwise the branch returns without changes.
                if (currentState == flow.getValue() && (((first as NavHolder).controller.currentEntry.value() as NavBackStackEntry?) == null || flow.getValue() == (second as NavBackStackEntry?))) {
                    val value = (fourth as EntryHolder).getValue() as List<NavBackStackEntry>
                    val navigator = fifth as ComposeNavigator
                    // Every entry in the list held by the fourth slot is marked complete on the
                    // navigator state before the map is pruned.
                    for (entry in value) {
                        navigator.state().markComplete(entry)
                    }
                    // Drop every map entry whose key is not the id of the current target entry.
                    val map = third as StringFloatMap
                    val metadata = map.metadata
                    // The last metadata word is not scanned as its own group, so a metadata array
                    // shorter than two words means no group is scanned.
                    val lastGroup = metadata.size - 2
                    if (lastGroup < 0) {
                        return unit
                    } else {
                        var group = 0
                        while (true) {
                            var word = metadata[group]
                            // Words that fail this mask test are skipped without reading any of
                            // their slots.
                            if (((word.inv() shl 7) and word and -9187201950435737472L) != -9187201950435737472L) {
                                // Evaluates to 8 for every group before lastGroup and to 7 for
                                // lastGroup itself; for example, with lastGroup 1, group 0 scans 8
                                // slots and group 1 scans 7.
                                val slotsInGroup = 8 - ((group - lastGroup).inv() ushr 31)
                                for (slot in 0 until slotsInGroup) {
                                    // Only slots whose lowest remaining metadata byte is below 128
                                    // have their key read and compared.
                                    if ((word and 0xffL) < 128L) {
                                        val slotIndex = (group shl 3) + slot
                                        val key = map.keys[slotIndex]
                                        val slotValue = map.values[slotIndex]
                                        if ((key as String?) != (flow.getValue() as NavBackStackEntry).id) {
                                            // Removal lowers the size, writes 254 into the slot's
                                            // metadata byte, copies that word to a second index
                                            // and nulls the key; the value array is left as it is.
                                            map.size--
                                            val meta = map.metadata
                                            val capacity = map.capacity
                                            val wordIndex = slotIndex shr 3
                                            val shift = (slotIndex and 7) shl 3
                                            meta[wordIndex] = (meta[wordIndex] and (255L shl shift).inv()) or (254L shl shift)
                                            // Example: with capacity 15 and slotIndex 10, ((10 -
                                            // 7) and 15) + (15 and 7) is 10, and shifting right by
                                            // 3 selects word 1, the same word as wordIndex.
                                            meta[(((slotIndex - 7) and capacity) + (capacity and 7)) shr 3] = meta[wordIndex]
                                            map.keys[slotIndex] = null
                                        }
                                    }
                                    // Shifting by 8 moves the next slot's byte into the low
                                    // position for the test above.
                                    word = word shr 8
                                }
                                // A group with fewer than 8 slots is the last one, so the scan
                                // ends after it.
                                if (slotsInGroup != 8) {
                                    return unit
                                }
                            }
                            // Also ends the scan when lastGroup is reached through a word that
                            // failed the mask test.
                            if (group == lastGroup) {
                                return unit
                            }
                            group++
                        }
                    }
                } else {
                    return unit
                }
            }

            2 -> {
                val offset = fifth as IntState
                val position = fourth as IntState
                result.getOrThrow()
                val quoted = subject as String?
                if (quoted != null && (first as () -> Any?).invoke() as Boolean) {
                    val state = third as MutableState<String>
                    val buttonSize = ButtonSize
                    val value = state.getValue() as String
                    val choices = ReplyActions.feedbackChoices
                    // The quote keeps at most 1500 characters, and each of its lines is passed
                    // through UiCallbackSwitch(2) before being rejoined. Input longer than 1500
                    // characters, such as 2000, also gets the ellipsis marker line. A blank line
                    // then separates the quote from the existing text, which stays after it.
                    state.setValue(
                        quoted.take(1500).lines().joinToString("\n", transform = UiCallbackSwitch(2)) +
                                (if (quoted.length > 1500) "\n> …" else text) + "\n\n" + value
                    )
                    // Both counters are bumped after the text changes, and the callback in the
                    // second slot runs only once the text and counters are updated.
                    setPosition(position, 1 + position.intValue())
                    setOffset(offset, 1 + offset.intValue())
                    (second as () -> Any?).invoke()
                }
                return unit
            }

            3 -> {
                val offset = fifth as IntState
                val position = fourth as IntState
                result.getOrThrow()
                val bundle = subject as ContentBundle?
                if (bundle != null) {
                    val addition = bundle.text
                    // Nothing happens unless the bundle is non-null and the check function in the
                    // first slot returns true.
                    if ((first as () -> Any?).invoke() as Boolean) {
                        val holder = second as ValueHolder
                        // The comparison is by reference, so the same bundle delivered twice is
                        // applied only once, while an equal but distinct bundle is applied again.
                        if (bundle !== holder.value) {
                            holder.value = bundle
                            // An empty bundle text leaves the field and position untouched; the
                            // bundle is still recorded and the offset still advances.
                            if (addition.length > 0) {
                                val parts = arrayOfNulls<String>(2)
                                val state = third as MutableState<String>
                                val buttonSize = ButtonSize
                                // Example: a current value of "  hi " with the addition "there"
                                // becomes "hi\nthere"; a whitespace-only current value trims to
                                // empty and is dropped, leaving just "there".
                                parts[0] = (state.getValue() as CharSequence).trim().toString()
                                parts[1] = addition
                                val iterable = parts.asList() as Iterable<*>
                                val list = ArrayList<Any?>()
                                for (element in iterable) {
                                    val candidate = element
                                    val kept = candidate
                                    if ((candidate as String).length > 0) {
                                        list.add(kept)
                                    }
                                }
                                state.setValue(list.joinToString("\n"))
                                setPosition(position, 1 + position.intValue())
                            }
                            val buttonSize = ButtonSize
                            setOffset(offset, 1 + offset.intValue())
                        }
                    }
                }
                return unit
            }

            4 -> {
                result.getOrThrow()
                val state = fourth as MutableState<Any?>
                val context = subject as Context
                // The access level is refreshed from the context first, because the indexing
                // decision below reads it from this state.
                state.setValue(PhotoUtils.mediaAccessLevel(context))
                val search = first as SearchStateHolder
                // Search is reset and the fifth state cleared before any reload, and a LoadSession
                // with argument 5 is always launched.
                search.reset(false)
                (fifth as MutableState<Any?>).setValue(null)
                val controller = second as PhotoProfileController
                controller.launchJob(LoadSession(5, controller, null))
                // Reindexing and the analysis job happen only when the refreshed access level
                // reports access.
                if ((state.getValue() as AiAccessLevel).hasAccess()) {
                    search.reindex(third as PhotoViewModel)
                    val session = LoadSession(3, controller, null)
                    if (controller.accountId != null) {
                        val previousJob = controller.analysisJob
                        val generation = controller.generation
                        // The previous analysis job and the current generation are handed to the
                        // new continuation, and the new job replaces analysisJob; without an
                        // account id no analysis job is started.
                        controller.analysisJob = controller.scope.launch(block = IndexedFilterContinuation(previousJob, controller, generation, session, null, 0))
                    }
                }
                return unit
            }

            5 -> {
                val viewModel = first as MainViewModel
                result.getOrThrow()
                val selectedId = second as MutableState<String?>
                val sections = GadgetScreens.sections
                // Acts only when the selected id is non-null and equal to the view model's pending
                // gadget id.
                if (selectedId.getValue() != null && selectedId.getValue() == viewModel.pendingGadgetId.getValue()) {
                    val iterable = (subject as AppState).gadgets as Iterable<*>
                    // An empty collection skips the search; a non-collection iterable is always
                    // searched.
                    if (iterable !is Collection<*> || !iterable.isEmpty()) {
                        val iterator = iterable.iterator()
                        // Stops at the first gadget whose pairing id equals the selected id; if
                        // none matches, the branch returns with no state changed.
                        do {
                            if (!iterator.hasNext()) {
                                return unit
                            }
                        } while ((iterator.next() as GadgetState).pairingId != selectedId.getValue())
                        (third as MutableState<Boolean>).setValue(false)
                        (fourth as MutableState<String>).setValue("details")
                        (fifth as MutableState<String?>).setValue(selectedId.getValue())
                        // Clearing the pending id after switching to the details page means the
                        // same pending id is not acted on again.
                        viewModel.pendingGadgetId.set(null)
                    }
                }
                return unit
            }

            6 -> {
                val state = fourth as MutableState<Any?>
                result.getOrThrow()
                val value = (subject as MutableState<Any?>).getValue()
                val keyA = first as String
                val keyB = second as String
                // Runs only when the pair held by subject equals the two captured keys, in the
                // same order.
                if (value == Pair(keyA, keyB)) {
                    val integer = (third as AttachmentUploadManager).progress
                    val current = unboxInt(state)
                    // The manager's progress must be non-null and equal the counter's current
                    // value; then the fifth state's string is reset and the counter incremented by
                    // one.
                    if (integer != null && integer == current) {
                        (fifth as MutableState<String>).setValue("")
                        state.setValue((state.getValue() as Number).toInt() + 1)
                    }
                }
                return unit
            }

            else -> {
                val scope = subject as CoroutineScope
                result.getOrThrow()
                val threshold = Limits.threshold
                // One limiter built with argument 2 is shared by every launched part.
                val limiter = ConcurrencyLimiter(2)
                val list = first as ArrayList<*>
                val size = list.size
                var partIndex: Int
                // Each element of the list gets its own coroutine in the captured scope, receiving
                // the whole list and its own index.
                while (index < size) {
                    partIndex = index
                    // The launches are not awaited, so this branch returns while the part
                    // downloads are still running.
                    scope.launch(block = PartDownloadContinuation(limiter, list, partIndex, second as AssetManifest, third as ModelLoader, fourth as DeviceSessionClient, fifth as ProgressTracker, null))
                    index = partIndex + 1
                }
                return unit
            }
        }
    }

    /**
     * Used for variants 0 and 7; subject stays null until create assigns the scope.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, completion: Continuation<Any?>?, variant: Int) : super(2, completion) {
        this.variant = variant
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
    }

    /**
     * Used for variants 1 to 4 and 6; subject is set from the argument and the fourth slot must be
     * a MutableState.
     */
    constructor(subject: Any?, first: Any?, second: Any?, third: Any?, state: EntryHolder, fifth: Any?, completion: Continuation<Any?>?, variant: Int) : super(2, completion) {
        this.variant = variant
        this.subject = subject
        this.first = first
        this.second = second
        this.third = third
        this.fourth = state
        this.fifth = fifth
    }
}
