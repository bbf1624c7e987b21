/*
 * Tests the background workers that run indexing sessions. A worker looks up a PageCache session
 * by the identifier in its input data, runs it, mirrors its progress and turns its end into a
 * WorkManager Result. Sessions are registered in WorkScheduler.registry under its lock before a
 * worker is built. The tests call doWork directly with hand-built WorkerParameters instead of
 * going through WorkManager. One test instead starts a session in the app and checks the unique
 * work that WorkManager then holds.
 */
package com.cyvidex.intelligence

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.ListenableWorker.Result
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.workDataOf
import app.intelligence.EntryFlagState
import app.intelligence.Everything
import app.intelligence.Failed
import app.intelligence.IndexOptions
import app.intelligence.IndexProgress
import app.intelligence.MediaMetadataCache
import app.intelligence.PageCache
import app.intelligence.PermissionStatus
import app.intelligence.SearchKind
import app.intelligence.SyncingStatus
import app.intelligence.WorkScheduler
import java.util.UUID
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CyviDexWorkersTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Builds parameters by hand: the input data carries the identifier, executors run inline, the
     * factory builds nothing, and the progress and foreground updaters return futures that are
     * already complete, so the worker never waits on them.
     */
    private fun parameters(identifier: String): WorkerParameters {
        // A fresh future for each call, already set to null, which counts as success.
        val done = { SettableFuture.create<Void>().apply { set(null) } }
        val parameters = WorkerParameters(
            UUID.randomUUID(), workDataOf("cyvidex.identifier" to identifier), emptyList(),
            WorkerParameters.RuntimeExtras(), 1, 0, Runnable::run, Dispatchers.Unconfined,
            WorkManagerTaskExecutor(Runnable::run), object : WorkerFactory() { override fun createWorker(c: Context, n: String, p: WorkerParameters) = null },
            { _, _, _ -> done() }, { _, _, _ -> done() },
        )
        return parameters
    }

    private fun worker(identifier: String) = CyviDexIndexingWorker(context, parameters(identifier))

    /**
     * Makes a session whose run reports 3 of 7 done and then returns result; updates becomes
     * updatesAutomatically in the options the session reads.
     */
    private fun session(packageName: String, result: EntryFlagState, updates: Boolean = false): PageCache {
        val scheduler = WorkScheduler(packageName, null)
        // Registering the identifier is what lets a worker find the session; the last test shows
        // that an unregistered one fails.
        WorkScheduler.registry.lock.withLock { WorkScheduler.registry.identifiers.add(scheduler.identifier) }
        return PageCache(
            scheduler, CoroutineScope(Dispatchers.Default), { PermissionStatus.authorized },
            { IndexOptions(Everything.INSTANCE, emptySet(), SearchKind.everything, updatesAutomatically = updates) },
        ) { page, _ ->
            page.reportProgress(IndexProgress(completed = 3, total = 7))
            result
        }
    }

    @Test
    fun theWorkerRunsTheSessionAndShowsItsProgress() {
        // Idle is a normal end: success, progress copied over as 3 of 7, and endReason
        // "completed".
        val page = session("a.run", SyncingStatus.Idle)
        val worker = worker(page.identifier)
        assertEquals(Result.success(), runBlocking { worker.doWork() })
        assertEquals(3, worker.progressDone)
        assertEquals(7, worker.progressTotal)
        assertEquals("completed", page.endReason)
    }

    @Test
    fun aFailedRunFailsTheWork() {
        // A Failed result from the run becomes Result.failure for the indexing worker.
        val page = session("a.fail", Failed("disk full"))
        assertEquals(Result.failure(), runBlocking { worker(page.identifier).doWork() })
    }

    @Test
    fun aFailedBackgroundUpdateFailsOnlyWhenUpdatesAreOn() {
        // The update worker reports the same failure as success while automatic updates are off,
        // and as failure only when they are on.
        val off = session("b.off", Failed("offline"))
        assertEquals(Result.success(), runBlocking { CyviDexUpdateWorker(context, parameters(off.identifier)).doWork() })
        val on = session("b.on", Failed("offline"), updates = true)
        assertEquals(Result.failure(), runBlocking { CyviDexUpdateWorker(context, parameters(on.identifier)).doWork() })
    }

    @Test
    fun aRunStartedInTheAppIsHandedToTheWorkers() {
        // An inline executor makes enqueued work register at once, before the queries below.
        WorkManager.initialize(context, Configuration.Builder().setExecutor(Runnable::run).build())
        val scheduler = WorkScheduler("a.app", MediaMetadataCache(context))
        val options = IndexOptions(Everything.INSTANCE, emptySet(), SearchKind.everything, updatesAutomatically = true)
        // The run suspends until cancelled, so the session stays active while its work is checked;
        // the job is cancelled at the end.
        val page = PageCache(scheduler, CoroutineScope(Dispatchers.Default), { PermissionStatus.authorized }, { options }) { _, _ ->
            awaitCancellation()
        }
        page.start("foreground")
        val workManager = WorkManager.getInstance(context)
        // Starting one session enqueues unique work under two names, the indexing key and the
        // identifier, with one entry under each.
        assertEquals(1, workManager.getWorkInfosForUniqueWork(scheduler.indexingKey).get().size)
        assertEquals(1, workManager.getWorkInfosForUniqueWork(scheduler.identifier).get().size)
        page.job!!.cancel()
    }

    @Test
    fun anUnregisteredIdentifierFailsWithoutASession() {
        // An identifier that was never registered finds no session, so the worker fails without
        // running anything.
        assertEquals(Result.failure(), runBlocking { worker("a.none.cyvidex.update").doWork() })
    }
}
