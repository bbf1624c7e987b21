/*
 * Runs the photo search engine and its background workers against a fake MediaStore.
 * TwoPhotosProvider answers image queries with two rows, the second named like a screenshot, and
 * gives video queries an empty cursor; the setup registers it under the MediaStore authority and
 * grants the media permissions. One test reads the library and starts a pass that has to end
 * Failed, as the account's server is plain http; the other runs the indexing and update workers
 * for the engine's scheduler identifier and expects both to report failure.
 */
package app.intelligence

import android.Manifest
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import app.photos.LocalModel
import app.photos.MyPhotosOptions
import app.photos.PhotoAccount
import app.photos.PhotoRange
import app.photos.PhotoSearchFactory
import kotlinx.coroutines.delay
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.workDataOf
import com.cyvidex.intelligence.CyviDexIndexingWorker
import com.cyvidex.intelligence.CyviDexUpdateWorker
import java.util.UUID
import java.util.concurrent.Executors
import kotlin.concurrent.withLock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Two photos in the device's MediaStore (an image provider with two rows, no videos). */
class TwoPhotosProvider : ContentProvider() {
    override fun onCreate() = true
    /**
     * Any query gets a cursor over the requested projection; the second path segment names the
     * table, so only image URIs get rows.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        val cursor = MatrixCursor(projection)
        if (uri.pathSegments.getOrNull(1) != "images") return cursor
        for ((id, name) in listOf(1L to "IMG_beach.jpg", 2L to "Screenshot_20240101.png")) {
            // Each row fills the requested columns in order, with null for any column not listed.
            cursor.addRow(projection!!.map { column ->
                when (column) {
                    MediaStore.MediaColumns._ID -> id
                    MediaStore.MediaColumns.DISPLAY_NAME -> name
                    MediaStore.MediaColumns.RELATIVE_PATH -> "DCIM/"
                    // DATE_TAKEN is in milliseconds, placing photo 1 one day and photo 2 two days
                    // before now; DATE_MODIFIED is in seconds.
                    MediaStore.MediaColumns.DATE_TAKEN -> System.currentTimeMillis() - id * 86_400_000L
                    MediaStore.MediaColumns.DATE_MODIFIED -> 1_700_000_000L + id
                    MediaStore.MediaColumns.WIDTH -> 400
                    MediaStore.MediaColumns.HEIGHT -> 300
                    MediaStore.MediaColumns.SIZE -> 1000L
                    else -> null
                }
            }.toTypedArray())
        }
        return cursor
    }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PhotoIndexingTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun library() {
        // Registering under MediaStore's authority routes the resolver's MediaStore queries to the
        // fake provider.
        Robolectric.setupContentProvider(TwoPhotosProvider::class.java, MediaStore.AUTHORITY)
        shadowOf(context).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
    }

    /** J31 from the photo chain on this device: the library is read, and the pass first fetches the model packs; with none installed, the download's refusal (an http server) ends it Failed. */
    @Test
    fun withoutTheModelPackThePassFailsAtItsDownload() = runBlocking {
        // The engine is built for an account whose base URL is plain http on a local port.
        val engine = PhotoSearchFactory(context)(PhotoAccount("me", "http://127.0.0.1:9/"), LocalModel(null, "acct"), MyPhotosOptions(PhotoRange.all)).useCase
        // fetchLibrary for both kinds returns the two rows in order, read back as a photo and a
        // screenshot.
        assertEquals(listOf(MediaKind.photo, MediaKind.screenshot), engine.services.entryGate.fetchLibrary(setOf(MediaKind.photo, MediaKind.screenshot)).map { it.kind })
        engine.execute()
        // The pass runs in the background, so the status is polled every 50 ms; withTimeout throws
        // if Failed has not come within 20 seconds.
        val failed = withTimeout(20_000) {
            while (engine.task.currentStatus() !is Failed) delay(50)
            engine.task.currentStatus() as Failed
        }
        assertTrue(failed.error, failed.error.startsWith("Unsupported: release builds only talk to an https server"))
    }

    /** J56: the CyviDex workers run the engine's processing session by its identifier and report its end. */
    @Test
    fun theWorkersRunTheEnginesSessionAndReportItsFailure() = runBlocking {
        val engine = PhotoSearchFactory(context)(PhotoAccount("me", "http://127.0.0.1:9/"), LocalModel(null, "acct"), MyPhotosOptions(PhotoRange.all)).useCase
        // The workers look the session up by this identifier, so it is added to the shared
        // registry under its lock before they run.
        val id = engine.scheduler.identifier
        WorkScheduler.registry.lock.withLock { WorkScheduler.registry.identifiers.add(id) }
        // An already completed future is handed back by the progress and foreground updaters, so
        // the workers' reports return at once.
        val done = androidx.work.impl.utils.futures.SettableFuture.create<Void>().apply { set(null) }
        // Input data carries the identifier under the key the workers read; run attempt 1 and
        // generation 0.
        val params = WorkerParameters(
            UUID.randomUUID(), workDataOf("cyvidex.identifier" to id), emptyList(), WorkerParameters.RuntimeExtras(), 1, 0,
            Executors.newSingleThreadExecutor(), Dispatchers.Default, WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()),
            object : WorkerFactory() { override fun createWorker(c: android.content.Context, n: String, p: WorkerParameters): ListenableWorker? = null }, { _, _, _ -> done }, { _, _, _ -> done },
        )
        val worker = CyviDexIndexingWorker(context, params)
        // The failed pass makes doWork return failure, while progressTotal still reads 100 and the
        // session records failed as its end reason.
        assertEquals(ListenableWorker.Result.failure(), worker.doWork())
        assertEquals(100, worker.progressTotal)
        assertEquals("failed", engine.session.endReason)
        // The update worker reports failure for the same identifier.
        assertEquals(ListenableWorker.Result.failure(), CyviDexUpdateWorker(context, params).doWork())
    }
}
