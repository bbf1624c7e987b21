/*
 * Coroutine body that reacts to a new photo SyncStatus by updating search state and, when access
 * allows, restarting indexing and analysis. When the status equals PhotoAccessLimited, it resets
 * the search holder, keeps its pending query and sets an error. The previous status lives in
 * permissionState: each run compares against it and then overwrites it, so the restart happens
 * only on a run that sees progress after one that did not.
 */
package app.ui2;

import app.photos.AiAccessLevel;
import app.photos.IndexedFilterContinuation;
import app.photos.LoadSession;
import app.photos.PhotoAccessLimited;
import app.photos.PhotoProfileController;
import app.photos.PhotoViewModel;
import app.photos.SearchStateHolder;
import app.photos.SyncStatus;
import app.photos.LastSummary;
import kotlinx.coroutines.CoroutineScope;
import ok.r1_2;
import ok.z;
import androidx.compose.runtime.MutableState;
import pj.a_2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class PhotoAccessWatcher extends SuspendLambda implements Function2 {
    public final MutableState enabledState;
    public final MutableState errorMessage;
    public final SyncStatus permission;
    public final MutableState permissionState;
    public final PhotoProfileController photoLauncher;
    public final PhotoViewModel photoLoader;
    public final SearchStateHolder viewModel;

    public PhotoAccessWatcher(SyncStatus syncStatus, SearchStateHolder searchStateHolder, PhotoViewModel photoViewModel, PhotoProfileController photoProfileController, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, Continuation continuation) {
        super(2, continuation);
        this.permission = syncStatus;
        this.viewModel = searchStateHolder;
        this.photoLoader = photoViewModel;
        this.photoLauncher = photoProfileController;
        this.errorMessage = mutableState;
        this.permissionState = mutableState2;
        this.enabledState = mutableState3;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // create copies every captured field into a new instance bound to the given continuation;
        // invokeSuspend always returns Unit here, so its result is dropped and Unit returned.
        PhotoAccessWatcher photoAccessWatcher = (PhotoAccessWatcher) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        photoAccessWatcher.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MutableState mutableState = this.permissionState;
        MutableState mutableState2 = this.enabledState;
        return new PhotoAccessWatcher(this.permission, this.viewModel, this.photoLoader, this.photoLauncher, this.errorMessage, mutableState, mutableState2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2.e(obj);
        PhotoAccessLimited photoAccessLimited = PhotoAccessLimited.INSTANCE;
        SyncStatus syncStatus = this.permission;
        if (syncStatus.equals(photoAccessLimited)) {
            SearchStateHolder searchStateHolder = this.viewModel;
            // pendingQuery is read before reset(true) and written back after it, so the pending
            // query survives whatever the reset does to that field.
            LastSummary lastSummary = searchStateHolder.pendingQuery;
            searchStateHolder.reset(true);
            searchStateHolder.pendingQuery = lastSummary;
            searchStateHolder.setError("Impo can't see your photos. Allow access in Settings.");
            this.errorMessage.setValue(null);
        }
        boolean hasProgress = syncStatus.hasProgress();
        MutableState mutableState = this.permissionState;
        MutableState mutableState2 = this.enabledState;
        // Example: the stored status has no progress, the new one has progress, and the
        // AiAccessLevel has access, so reindex runs; on the next run the stored status already has
        // progress and this is skipped. This read must come before the setValue at the end, which
        // replaces the stored status.
        if (hasProgress && !((SyncStatus) mutableState.getValue()).hasProgress() && ((AiAccessLevel) mutableState2.getValue()).hasAccess()) {
            SearchStateHolder searchStateHolder2 = this.viewModel;
            searchStateHolder2.reindex(this.photoLoader);
            PhotoProfileController photoProfileController = this.photoLauncher;
            photoProfileController.getClass();
            LoadSession loadSession = new LoadSession(3, photoProfileController, null);
            // Without an accountId no analysis job is started, although reindex above has already
            // run.
            if (photoProfileController.accountId != null) {
                // The current job and generation are read before analysisJob is reassigned and are
                // handed to IndexedFilterContinuation together with the LoadSession; the value
                // returned by z.z becomes the new analysisJob.
                r1_2 job2 = photoProfileController.analysisJob;
                int i = photoProfileController.generation;
                photoProfileController.analysisJob = z.z(photoProfileController.scope, null, null, new IndexedFilterContinuation(job2, photoProfileController, i, loadSession, null, 0), 3);
            }
        }
        // Stored on every run, whether or not either branch fired, so the next run compares
        // against this status.
        mutableState.setValue(syncStatus);
        return Unit.INSTANCE;
    }
}
