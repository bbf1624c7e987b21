/*
 * Runs one of many unrelated coroutine bodies chosen by an integer task id: lifecycle
 * registration, reading share intents, deleting stored conversations, loading cached images,
 * querying the photo library, checking which preferences to migrate, reverse geocoding, swapping a
 * serial job, live-session events, small UI state updates, microphone setup and two bridges
 * between blocking and suspending code. A caller builds an instance holding a receiver, an
 * argument and an id. invoke then calls create, which copies those fields into a new instance
 * bound to the completion, and runs invokeSuspend on that copy. create fills receiver from the
 * invoke value for some ids and keeps the stored receiver for others, so which inputs matter
 * depends on the id. Each branch casts receiver and arg to its own types, so a mismatched pair
 * fails with a ClassCastException.
 */
package androidx.lifecycle

import actions.Trigger
import ai.impo.MainActivity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.location.Geocoder
import android.location.Location
import android.media.AudioRecord
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.provider.MediaStore
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.core.content.ContextCompat
import androidx.datastore.preferences.core.Preferences
import audio.CaptureListener
import audio.MicrophoneCapture
import core.AssistantViewModel
import app.core.ImageCache
import core.ModelTasks
import core.Photo
import core.PhotoDates
import core.PhotoLibrary
import core.ShareContent
import core.SharedFile
import core.TransferState
import core.TransferStatus
import java.io.File
import java.io.IOException
import java.time.Instant
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import model.ConversationStore
import model.LivePhase
import model.LiveState
import model.PhotoFilter
import model.Profile
import model.RegionMath
import screens.LiveSessionModel
import screens.MapController
import screens.Regions
import sharing.SharedFiles
import steps.IndexedStep
import steps.Step
import tasks.SerialJob

/**
 * Coroutine bodies for several call sites; [taskId] selects which one runs.
 */
@Suppress("UNCHECKED_CAST")
class r_2 : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Set at construction and copied by create, so every instance made from one lambda runs the
     * same branch. The block-taking constructor fixes it to 24, which matches no numbered branch
     * and lands in the last one.
     */
    @JvmField val taskId: Int
    /**
     * Second input of the selected branch, typed per id: an Intent for 1, a Location for 7, a
     * Trigger for 15, a suspend block for 24.
     */
    @JvmField val arg: Any?
    @JvmField var receiver: Any? = null

    /**
     * Block form: arg holds the suspend block, and receiver is set later by create from the invoke
     * value.
     */
    constructor(block: Function2<*, *, *>, resultContinuation: Continuation<Any?>?) : super(2, resultContinuation) {
        this.taskId = 24
        this.arg = block as SuspendLambda
    }

    /**
     * Carries both inputs up front. create uses this form for ids in 1..23 that are not in its
     * first case, so the invoke value is ignored for those ids.
     */
    constructor(receiver: Any?, arg: Any?, resultContinuation: Continuation<Any?>?, taskId: Int) : super(2, resultContinuation) {
        this.taskId = taskId
        this.receiver = receiver
        this.arg = arg
    }

    /**
     * Leaves receiver null so that create can set it from the invoke value, as it does for ids 0,
     * 2, 6, 8, 15, 21 and 22.
     */
    constructor(arg: Any?, resultContinuation: Continuation<Any?>?, taskId: Int) : super(2, resultContinuation) {
        this.taskId = taskId
        this.arg = arg
    }

    /**
     * Builds a fresh bound instance and runs its body at once, so each call works on its own copy
     * of receiver and arg.
     */
    override fun invoke(value: Any?, completion: Any?): Any? {
        val task = create(value, completion as Continuation<*>) as r_2
        return when (taskId) {
            // These ids pass the body's result back to the caller, for example the ShareContent
            // for 1 or the photo list for 5.
            1, 2, 5, 6, 7, 8, 23 -> task.invokeSuspend(Unit)
            21 -> {
                task.invokeSuspend(Unit)
                throw NullPointerException()
            }
            in 0..22 -> {
                // The remaining ids up to 22 are run for their effects only, and the caller gets
                // Unit.
                task.invokeSuspend(Unit)
                Unit
            }
            else -> task.invokeSuspend(Unit)
        }
    }

    /**
     * Picks the constructor by id. Listed ids take receiver from value. Other ids in 1..23 keep
     * their stored receiver, so id 3 still deletes from the ConversationStore it was built with.
     * Anything else, such as 24, is rebuilt in block form with value as the receiver.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        val task = when (taskId) {
            0, 2, 6, 8, 15, 21, 22 -> r_2(arg, continuation, taskId).also { it.receiver = value }
            in 1..23 -> r_2(receiver, arg, continuation, taskId)
            else -> r_2(arg as Function2<*, *, *>, continuation).also { it.receiver = value }
        }
        return task as Continuation<Unit>
    }

    /**
     * Dispatches on taskId. The returned value only reaches the caller for the ids that invoke
     * passes through.
     */
    override fun invokeSuspend(result: Any?): Any? {
        when (taskId) {
            0 -> {
                val scope = receiver as CoroutineScope
                val lifecycleScope = arg as s_2
                val lifecycle = lifecycleScope.a
                // The scope is registered with its lifecycle only while the lifecycle's d is at or
                // past p_2.INITIALIZED. Otherwise the launching coroutine's context is cancelled,
                // which stops work started under it.
                if ((lifecycle as z).d >= p_2.INITIALIZED) {
                    lifecycle.a(lifecycleScope)
                } else {
                    scope.coroutineContext.cancel(null)
                }
                return Unit
            }
            1 -> {
                val context = (receiver as MainActivity).applicationContext
                val intent = arg as Intent
                var share: ShareContent? = null
                // Only SEND and SEND_MULTIPLE produce content. Any other action returns null.
                if (intent.action == "android.intent.action.SEND" || intent.action == "android.intent.action.SEND_MULTIPLE") {
                    val uris: List<Uri> = if (intent.action == "android.intent.action.SEND_MULTIPLE") {
                        (if (Build.VERSION.SDK_INT >= 34) {
                            // From API 34 the typed overload is used. A missing list becomes empty
                            // rather than null.
                            intent.getParcelableArrayListExtra("android.intent.extra.STREAM", Uri::class.java)
                        } else {
                            intent.getParcelableArrayListExtra<Uri>("android.intent.extra.STREAM")
                        }) ?: emptyList()
                    } else {
                        listOfNotNull(
                            if (Build.VERSION.SDK_INT >= 34) {
                                intent.getParcelableExtra("android.intent.extra.STREAM", Uri::class.java)
                            } else {
                                // Before API 34 the extra is read untyped. A value that is not a
                                // Uri becomes null and is dropped by listOfNotNull.
                                intent.getParcelableExtra<Parcelable>("android.intent.extra.STREAM") as? Uri
                            }
                        )
                    }
                    var sharedText = ""
                    // Text is read only when no stream is attached, so a share carrying both files
                    // and text keeps only the files.
                    if (uris.isEmpty()) {
                        sharedText = intent.getCharSequenceExtra("android.intent.extra.TEXT")?.toString()?.trim() ?: ""
                    }
                    var errorMessage: String? =
                        if (uris.size > 8) "Quill sends up to eight files at a time. The first eight were sent." else null
                    val files = ArrayList<SharedFile>()
                    for (uri in uris.take(8)) {
                        val file = try {
                            // The intent's MIME type is passed only when exactly one URI was
                            // shared; otherwise null is passed.
                            SharedFiles.open(
                                context,
                                uri,
                                intent.type.takeIf { uris.size == 1 })
                        } catch (failure: IllegalArgumentException) {
                            // An IllegalArgumentException's own message is kept and any other
                            // failure gets a generic one. Only the last failure's message
                            // survives, and it replaces the over-eight notice.
                            errorMessage = failure.message
                            null
                        } catch (_: Exception) {
                            errorMessage =
                                "Couldn't open a shared file. Download it to your device and share it again."
                            null
                        }
                        if (file != null) {
                            files.add(file)
                        }
                    }

                    // With no text and no opened files, a result is still returned. It carries
                    // only an error message, the notice from a failed file if there was one.
                    share = if (sharedText.isEmpty() && files.isEmpty()) {
                        ShareContent(24, "", errorMessage ?: "There was nothing Quill could send in that share.", null, emptyList<SharedFile>())
                    } else {
                        // Text is capped at 32768 characters. errorMessage may be null or hold the
                        // latest notice.
                        ShareContent(24, sharedText.take(32768), errorMessage, null, files)
                    }
                }
                return share
            }
            2 -> {
                val current = receiver as Step
                // True only when the current step is indexed and its index is not past the given
                // one; a step that is not indexed gives false. Index 2 against 3 gives true, and 4
                // against 3 gives false.
                return current is IndexedStep && current.index <= (arg as IndexedStep).index
            }
            3 -> {
                val store = receiver as ConversationStore
                val accountId = arg as String
                val directory = store.directory
                // A missing path counts as nothing to do. An existing path that cannot be fully
                // removed raises an IOException, so the caller learns the data is still there.
                if (File(directory, ConversationStore.fileName(accountId)).exists()) {
                    if (!File(directory, ConversationStore.fileName(accountId)).deleteRecursively()) {
                        throw IOException("Could not remove this account's stored conversations")
                    }
                }
                return Unit
            }
            4 -> {
                // Duplicates collapse and keys already in memory are skipped, so each absent key
                // is decoded at most once. With [a, a, b] and b cached, only a is decoded.
                val missing = (receiver as ArrayList<String>).distinct().filter { ImageCache.cache.get(it) == null }
                val context = arg as Context
                var loaded = false
                for (key in missing) {
                    val bitmap = ImageCache.decode(ImageCache.fileFor(context, key))
                    // Files that decode to null are skipped without error.
                    if (bitmap != null) {
                        ImageCache.cache.put(key, bitmap)
                        loaded = true
                    }
                }
                // The revision rises by one per call at most, and only if at least one image was
                // added.
                if (loaded) {
                    // Lets observers know that new images are in the cache.
                    ImageCache.revision.update { it + 1 }
                }
                return Unit
            }
            5 -> {
                val photos = ArrayList<Photo>()
                val contentResolver = (receiver as Context).contentResolver
                val contentUri = MediaStore.Images.Media.getContentUri("external")
                // Rows are sorted newest first by date taken. A null cursor yields an empty list.
                val cursor = contentResolver.query(contentUri, PhotoLibrary.projection, null, null, "datetaken DESC")
                if (cursor != null) {
                    val since = arg as Instant?
                    cursor.use {
                        while (cursor.moveToNext()) {
                            // Columns 1 and 2 give the taken time. Columns 3 and 4 feed the
                            // exclusion check. Column 0 is the row id and column 5 the volume
                            // name.
                            val takenAt = PhotoDates.takenAt(cursor.getLong(1), cursor.getLong(2))
                            // With a cutoff, rows with no known time or a time before the cutoff
                            // are skipped. Without a cutoff every row is kept, even one with a
                            // null time.
                            if (since != null && (takenAt == null || takenAt.isBefore(since))) {
                                continue
                            }
                            if (!PhotoFilter.isExcluded(cursor.getString(3), cursor.getString(4))) {
                                // A null volume falls back to external_primary when the item URI
                                // is built.
                                val volume = cursor.getString(5) ?: "external_primary"
                                val uri = ContentUris.withAppendedId(
                                    MediaStore.Images.Media.getContentUri(volume),
                                    cursor.getLong(0)
                                ).toString()
                                photos.add(Photo(uri, takenAt))
                            }
                        }
                    }
                }
                return photos
            }
            6 -> {
                val preferences = receiver as Preferences
                val keyNames = preferences.asMap().keys.map { it.name }
                val keysToMigrate = arg as Set<String>
                // Migrates when all keys are asked for or when any asked-for key is still absent.
                return if (keysToMigrate !== f5.j_2.a) {
                    keysToMigrate.any { it !in keyNames }
                } else {
                    true
                }
            }
            7 -> {
                val context = receiver as Context
                val geocoder = Geocoder(context, Locale.ENGLISH)
                val location = arg as Location
                // Asks for at most one address, with English names, through the blocking geocoder
                // call. Returns null when the result is null or empty.
                return geocoder.getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()
            }
            8 -> {
                val scope = receiver as CoroutineScope
                val holder = arg as SerialJob
                // Removes the previous job from the holder, then launches a new job whose body
                // receives that previous job and the holder.
                val previous = holder.current.getAndSet(null) as Job?
                val current = holder.current
                val job = scope.launch(block = o0_2(previous, holder, null, 28) as suspend CoroutineScope.() -> Unit)
                while (true) {
                    // Returns true once the new job is stored in the empty slot. Returns false if
                    // another job already filled it.
                    if (current.compareAndSet(null, job)) {
                        return true
                    } else if (current.get() == null) {
                        continue
                    }
                    return false
                }
            }
            9 -> {
                val visible = arg as MutableState<Boolean>
                // The trigger fires only while visible is true.
                if (visible.value) {
                    Trigger.fire(receiver as Trigger)
                }
                return Unit
            }
            10 -> {
                val photoKey = (receiver as Profile).photoKey
                if (photoKey != null) {
                    // A profile without a photo key does nothing. The fetch gets the application
                    // context, not the caller's.
                    ImageCache.fetch((arg as Context).applicationContext, photoKey)
                }
                return Unit
            }
            11 -> {
                // If no region comes back, the map stays where it is. Otherwise it moves to the
                // region without animation.
                val region = Regions.enclosing(receiver as List<Location>)
                if (region != null) {
                    (arg as MapController).show(region, false)
                }
                return Unit
            }
            12 -> {
                // Builds a region around the locations with a fixed 600.0 argument. A null result
                // leaves the map unchanged.
                val region = RegionMath.around(receiver as ArrayList<Location>, 600.0)
                if (region != null) {
                    (arg as MapController).show(region, false)
                }
                return Unit
            }
            13 -> {
                val session = receiver as LiveSessionModel
                // Only a session that has not ended is stopped, so a repeated stop adds no second
                // event.
                if (session.state.value.phase != LivePhase.ENDED) {
                    val reason = arg as String
                    // A live-off event carrying the reason goes through the same
                    // LiveState.withEvent reducer that id 14 uses for incoming events.
                    session.state.update { state ->
                        LiveState.withEvent(
                            state,
                            JsonObject(
                                mapOf(
                                    "type" to JsonPrimitive("live"),
                                    "on" to JsonPrimitive(false),
                                    "reason" to JsonPrimitive(reason)
                                )
                            )
                        )
                    }
                    // The connection is closed and then cleared, so later code sees no connection.
                    session.connection?.close()
                    session.connection = null
                }
                return Unit
            }
            14 -> {
                val session = receiver as LiveSessionModel
                val event = arg as JsonObject
                // updateAndGet returns the state after the event, so the close decision uses the
                // new phase.
                val updated = session.state.updateAndGet { LiveState.withEvent(it, event) }
                if (updated.phase == LivePhase.ENDED) {
                    session.connection?.close()
                    session.connection = null
                }
                return Unit
            }
            15 -> {
                // Any failure thrown while firing is caught and dropped.
                runCatching { Trigger.fire(arg as Trigger) }
                return Unit
            }
            16 -> {
                // The callback runs only when the transfer status is Complete.
                if ((arg as MutableState<TransferState>).value.status == TransferStatus.Complete) {
                    (receiver as () -> Unit).invoke()
                }
                return Unit
            }
            17 -> {
                val field = arg as MutableState<TextFieldValue>
                val target = receiver as String
                // The field is overwritten only when its text differs from the target and does not
                // start with "+". The cursor goes to the end, so target "abc" gives the range
                // 3..3.
                if (field.value.text != target && !field.value.text.startsWith("+")) {
                    val length = target.length
                    field.value = TextFieldValue(target, TextRange(length, length))
                }
                return Unit
            }
            18 -> {
                val model = receiver as AssistantViewModel
                val query = (arg as MutableState<String>).value
                // The query is read once here and handed to the task as a value.
                model.launchTask("echoSpeakerNames", ModelTasks(1, model, query, null))
                return Unit
            }
            // Clears the held value and resets the flag to false in one step.
            19 -> {
                (receiver as MutableState<Any?>).value = null
                (arg as MutableState<Boolean>).value = false
                return Unit
            }
            // Calls the stored callback with the Float receiver when one is set. A null callback
            // does nothing.
            20 -> {
                (arg as MutableState<((Float) -> Unit)?>).value?.invoke(receiver as Float)
                return Unit
            }
            21 -> {
                throw NullPointerException()
            }
            22 -> {
                // Runs the block on this thread and interrupts it if the calling job is cancelled.
                val context = (receiver as CoroutineScope).coroutineContext
                val block = arg as () -> Any?
                try {
                    val threadState = ok.v1_2()
                    // Registers threadState as a handler that runs when the caller's job starts
                    // cancelling, and keeps the handle in h.
                    threadState.h = context.job.invokeOnCompletion(onCancelling = true, handler = threadState)
                    val state = ok.v1_2.n
                    while (true) {
                        // Loops on threadState's state. For 0 it retries the compare-and-set until
                        // it succeeds. For 2 or 3 it goes on to run the block. Any other value is
                        // passed to n and ends in an exception.
                        val current = state.get(threadState)
                        if (current != 0) {
                            if (current != 2 && current != 3) {
                                ok.v1_2.n(current)
                                throw NullPointerException()
                            }
                        } else if (!state.compareAndSet(threadState, current, 0)) {
                            continue
                        }
                        try {
                            block.invoke()
                            return Unit
                        } finally {
                            // m runs after the block whether the block returned or threw.
                            threadState.m()
                        }
                    }
                } catch (e: InterruptedException) {
                    // An interrupt that comes from cancellation is rethrown as a
                    // CancellationException, with the interrupt kept as the cause.
                    throw CancellationException("Blocking call was interrupted due to parent cancellation")
                        .initCause(e)
                }
            }
            23 -> {
                val context = receiver as Context
                // Any result other than 0 from the permission check stops here, before a recorder
                // is created.
                if (ContextCompat.checkSelfPermission(context, "android.permission.RECORD_AUDIO") != 0) {
                    throw SecurityException("Microphone permission is not granted.")
                }
                val minBufferSize = AudioRecord.getMinBufferSize(16000, 16, 2)
                // A non-positive minimum means the requested format cannot be captured, and it is
                // reported as an error.
                if (minBufferSize <= 0) {
                    throw IllegalStateException("The microphone does not support 16 kHz capture.")
                }
                // The buffer is the larger of the platform minimum and 12800. A minimum of 3840
                // gives 12800, and a minimum of 20000 gives 20000.
                val bufferSize = maxOf(minBufferSize, 12800)
                val record = AudioRecord(6, 16000, 16, 2, bufferSize)
                // A recorder not in state 1 is released at once before the error is thrown.
                if (record.state != 1) {
                    record.release()
                    throw IllegalStateException("The microphone is not available.")
                }
                val capture = MicrophoneCapture(context, record, arg as CaptureListener)
                // On success the caller owns the capture and must stop it. If starting fails, the
                // capture is stopped and the error is rethrown.
                try {
                    MicrophoneCapture.start(capture)
                    return capture
                } catch (e: Throwable) {
                    capture.stop()
                    throw e
                }
            }
            else -> {
                // Runs the block on the caller's dispatcher and blocks this thread until it has a result.
                val interceptor = (receiver as CoroutineScope).coroutineContext[ContinuationInterceptor]!!
                val deferred = CompletableDeferred<Any?>()
                val block = arg as suspend CoroutineScope.() -> Any?
                GlobalScope.launch(interceptor, CoroutineStart.UNDISPATCHED) {
                    deferred.completeWith(runCatching { block() })
                }
                // Waits by running a blocking loop on the same interceptor. An interrupt only
                // restarts the wait.
                while (!deferred.isCompleted) {
                    try {
                        return runBlocking(interceptor) { deferred.await() }
                    } catch (e: InterruptedException) {
                        continue
                    }
                }
                // Reached when the block finished before the loop began. getCompleted rethrows the
                // block's failure, if there was one.
                return deferred.getCompleted()
            }
        }
    }
}
