package app.background

import android.app.ActivityManager
import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.provider.Settings
import androidx.collection.MutableScatterSet
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.Snapshot
import app.core.MainViewModel
import app.model2.ChatTab
import app.model2.DeliveredFile
import app.photos.PhotoSearchResult
import app.photos.PhotoViewModel
import app.ui2.openAttachment
import app.ui2.showCitySection
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.File

class BackgroundJob {
    /** Downloads one file and hands the local copy to the system. */
    private suspend fun downloadAndOpen(
        context: Context,
        file: DeliveredFile,
        download: suspend (DeliveredFile) -> File,
        errorState: MutableState<String?>,
        openingState: MutableState<DeliveredFile?>,
    ) {
        try {
            // First fetch the file locally, then open the local copy.
            val cached = download(file)
            openAttachment(context, file, cached)
        } catch (error: CancellationException) {
            throw error
        } catch (e: Exception) {
            errorState.value =
                "Couldn't open ${file.name}. Check your connection and try again."
        } finally {
            // The opening marker is cleared on success, failure and cancellation alike.
            openingState.value = null
        }
    }

    /** Runs the city section loader with the currently selected tab. */
    private suspend fun loadConsent(
        state: MutableState<ChatTab?>,
        viewModel: MainViewModel,
        status: MutableState<String?>,
        context: Context,
        loading: MutableState<Boolean>,
        message: MutableState<String?>,
        ready: MutableState<Boolean>,
    ) {
        val snapshot = state.value
        showCitySection(viewModel, status, context, loading, message, ready, snapshot)
    }

    /** Loads photos for the typed city and marks the load as done. */
    private suspend fun loadPhotos(
        repository: PhotoViewModel,
        cityQuery: String?,
        recentlyUsedUrls: List<String>,
        result: MutableState<PhotoSearchResult?>,
        done: MutableState<Boolean>,
    ) {
        // No typed city means there is no reason to search for photos.
        if (cityQuery == null) {
            // done is set on this path as well, so every path finishes the load.
            done.value = true
            return
        }
        val resolved = runCatching {
            repository.fetchPhotos { searchPhotos(cityQuery, recentlyUsedUrls) }
        }
        // Any failure leaves the result null. done is still set.
        result.value = resolved.getOrNull()
        done.value = true
    }

    /** Samples memory periodically so the debug view can show approximate use. */
    private suspend fun CoroutineScope.sampleMemory(context: Context, memory: MutableState<List<Long>>) {
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val systemReading = ActivityManager.MemoryInfo()
        val runtime = Runtime.getRuntime()

        while (isActive) {
            // Read the process and system figures off the main thread.
            memory.value = withContext(Dispatchers.Default) {
                // The same MemoryInfo object is refilled on each pass.
                activityManager.getMemoryInfo(systemReading)
                // The list holds used heap bytes, then available system bytes. For example, 64 MB
                // total minus 16 MB free gives 48 MB.
                listOf(runtime.totalMemory() - runtime.freeMemory(), systemReading.availMem)
            }

            // Poll twice per second.
            delay(500)
        }
    }

    /** Saves the entered login in the background. */
    private suspend fun saveLogin(
        save: suspend (String, String, String) -> Unit,
        account: String,
        onSaved: () -> Unit,
        email: MutableState<String>,
        password: MutableState<String>,
        error: MutableState<String>,
        busy: MutableState<Boolean>,
    ) {
        try {
            save(account, email.value, password.value)

            // The password field is cleared once the login has been saved.
            password.value = ""
            onSaved()
        } catch (error: CancellationException) {
            throw error
        } catch (e: Exception) {
            error.value = e.message ?: "Couldn't save this login."
        } finally {
            // Busy is reset on every path, including cancellation.
            busy.value = false
        }
    }

    /** Runs [block] as the current mutator while holding the mutator's lock. */
    private suspend fun <R> lockedRun(
        priority: j0.j1_2,
        mutatorMutex: j0.m1_2,
        block: suspend () -> R,
    ): R = coroutineScope {
        // coroutineScope always provides a Job, so the non-null assertion holds.
        val mutator = j0.l1_2(priority, coroutineContext[Job]!!)
        // Cancels a running mutation of lower priority, or this one if it loses.
        j0.m1_2.a(mutatorMutex, mutator)
        mutatorMutex.b.withLock {
            try {
                block()
            } finally {
                // The slot is cleared only if this mutator still holds it, so a newer one isn't
                // released by mistake.
                mutatorMutex.a.compareAndSet(mutator, null)
            }
        }
    }

    /** Runs [block] as the current mutator, replacing a mutation of lower or equal priority. */
    private suspend fun <R> runMutation(
        priority: j0.j1_2,
        mutatorMutex: m1.i0_2,
        block: suspend () -> R,
    ): R = coroutineScope {
        val mutator = m1.h0_2(priority, coroutineContext[Job]!!)
        val gate = mutatorMutex.a
        while (true) {
            val previous = gate.get() as m1.h0_2?
            if (previous != null && mutator.a.compareTo(previous.a) < 0) {
                throw CancellationException("Current mutation had a higher priority")
            }
            // If another coroutine swapped the gate since it was read, the loop re-reads and
            // re-checks priority.
            if (gate.compareAndSet(previous, mutator)) {
                // The replaced mutation is cancelled only after this one is installed.
                previous?.b?.cancel()
                break
            }
        }
        mutatorMutex.b.withLock {
            try {
                block()
            } finally {
                // Only reset state that this coroutine still owns; otherwise a stale
                // release callback could clear a newer choice.
                gate.compareAndSet(mutator, null)
            }
        }
    }

    /** Emits the value of [block] and again whenever an applied snapshot changes a state it read. */
    private suspend fun <T> collectFiltered(
        block: () -> T,
        collector: FlowCollector<T>,
    ) {
        val readSet = MutableScatterSet<Any>()
        val readObserver: (Any) -> Unit = { readSet.add(it) }
        // The channel is unlimited so trySend from the apply observer never fails and no change
        // set is dropped.
        val appliedChanges = Channel<Set<Any>>(Channel.UNLIMITED)
        val unregisterApplyObserver = Snapshot.registerApplyObserver { changed, _ ->
            appliedChanges.trySend(changed)
        }
        try {
            // The read-only snapshot records every state object block reads into readSet. It is
            // disposed even if block throws.
            var lastValue = Snapshot.takeSnapshot(readObserver).run {
                try {
                    enter(block)
                } finally {
                    dispose()
                }
            }
            collector.emit(lastValue)

            while (true) {
                var found = false
                var changedObjects = appliedChanges.receive()

                // Drain all pending change sets before re-reading the value.
                while (true) {
                    // found stays true once any drained set touches a recorded read, so a match in
                    // an earlier set isn't lost when later sets are checked.
                    found = found || readSet.any { it in changedObjects }
                    changedObjects = appliedChanges.tryReceive().getOrNull() ?: break
                }

                if (found) {
                    // The read set is rebuilt on each re-read, so branches block no longer takes
                    // stop triggering updates.
                    readSet.clear()
                    val newValue = Snapshot.takeSnapshot(readObserver).run {
                        try {
                            enter(block)
                        } finally {
                            dispose()
                        }
                    }
                    // An equal value is not emitted again.
                    if (newValue != lastValue) {
                        lastValue = newValue
                        collector.emit(newValue)
                    }
                }
            }
        } finally {
            // The apply observer is unregistered on cancellation too. Otherwise it would keep
            // feeding a channel nobody reads.
            unregisterApplyObserver.dispose()
        }
    }

    /** Converts Android's content observer callback into coroutine flow events. */
    private suspend fun watchContentChanges(
        resolver: ContentResolver,
        uri: Uri,
        observer: ContentObserver,
        changes: Channel<Unit>,
        context: Context,
        collector: FlowCollector<Float>,
    ) {
        // Only this exact uri is watched, not its descendants. It is unregistered when collection
        // ends.
        resolver.registerContentObserver(uri, false, observer)
        try {
            // A value is emitted only after a change arrives. Nothing is emitted up front.
            for (change in changes) {
                // Re-read the animator duration scale after each change notification.
                val scale = Settings.Global.getFloat(
                    context.contentResolver,
                    Settings.Global.ANIMATOR_DURATION_SCALE,
                    1.0f
                )

                collector.emit(scale)
            }
        } finally {
            resolver.unregisterContentObserver(observer)
        }
    }
}
