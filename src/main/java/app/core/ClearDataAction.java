/*
 * Nine actions on a MainViewModel packed into one SuspendLambda, with caseIndex choosing which one
 * runs. They delete cached conversation files or the cache directory, load memories, reset state,
 * launch jobs and open screens. invoke makes a fresh instance through create and runs its
 * invokeSuspend with Unit, so each call starts from a new object. Most bodies hand work to
 * MainViewModel.launchJob or call owner methods directly.
 */
package app.core;

import java.io.File;
import java.util.List;

import kotlin.Unit;
import app.basics.Outcomes;
import kotlin.coroutines.Continuation;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.flow.MutableStateFlow;
import app.tasks.TaskScope;

public final class ClearDataAction extends SuspendLambda implements Function2 {
    /**
     * Selects the body; values outside 0 to 7 all run the default body, and create turns them into
     * 8.
     */
    public final int caseIndex;
    public final MainViewModel owner;

    public ClearDataAction(int i, MainViewModel mainViewModel, Continuation continuation) {
        super(2, continuation);
        this.caseIndex = i;
        this.owner = mainViewModel;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // The first argument is cast to TaskScope and the second to the caller's Continuation; the
        // scope is handed to create, which ignores it.
        int index = this.caseIndex;
        TaskScope scope = (TaskScope) o;
        Continuation continuation = (Continuation) o1;
        switch (index) {
            case 0:
                {
                    ClearDataAction action = (ClearDataAction) create(scope, continuation);
                    Unit done = Unit.INSTANCE;
                    // The body's return value is dropped here and Unit is returned instead.
                    action.invokeSuspend(done);
                    return done;
                }
            case 1:
                // Only case 1 passes through the body's return value, which is the delete result.
                return ((ClearDataAction) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 2:
                {
                    ClearDataAction action = (ClearDataAction) create(scope, continuation);
                    Unit done = Unit.INSTANCE;
                    action.invokeSuspend(done);
                    return done;
                }
            case 3:
                {
                    ClearDataAction action = (ClearDataAction) create(scope, continuation);
                    Unit done = Unit.INSTANCE;
                    action.invokeSuspend(done);
                    return done;
                }
            case 4:
                {
                    ClearDataAction action = (ClearDataAction) create(scope, continuation);
                    Unit done = Unit.INSTANCE;
                    action.invokeSuspend(done);
                    return done;
                }
            case 5:
                {
                    ClearDataAction action = (ClearDataAction) create(scope, continuation);
                    Unit done = Unit.INSTANCE;
                    action.invokeSuspend(done);
                    return done;
                }
            case 6:
                {
                    ClearDataAction action = (ClearDataAction) create(scope, continuation);
                    Unit done = Unit.INSTANCE;
                    action.invokeSuspend(done);
                    return done;
                }
            case 7:
                {
                    ClearDataAction action = (ClearDataAction) create(scope, continuation);
                    Unit done = Unit.INSTANCE;
                    action.invokeSuspend(done);
                    return done;
                }
            default:
                {
                    ClearDataAction action = (ClearDataAction) create(scope, continuation);
                    Unit done = Unit.INSTANCE;
                    action.invokeSuspend(done);
                    return done;
                }
        }
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies the owner into a new instance so invokeSuspend runs on an object no other caller
        // holds.
        switch (this.caseIndex) {
            case 0:
                return new ClearDataAction(0, owner, continuation);
            case 1:
                return new ClearDataAction(1, owner, continuation);
            case 2:
                return new ClearDataAction(2, owner, continuation);
            case 3:
                return new ClearDataAction(3, owner, continuation);
            case 4:
                return new ClearDataAction(4, owner, continuation);
            case 5:
                return new ClearDataAction(5, owner, continuation);
            case 6:
                return new ClearDataAction(6, owner, continuation);
            case 7:
                return new ClearDataAction(7, owner, continuation);
            // Any index other than 0 to 7 is normalised to 8; for example caseIndex 12 yields an
            // instance with index 8 that refreshes vault items.
            default:
                return new ClearDataAction(8, owner, continuation);
        }
    }

    @Override
    public final Object invokeSuspend(Object value) {
        int index = this.caseIndex;
        Unit done = Unit.INSTANCE;
        MainViewModel owner = this.owner;
        switch (index) {
            case 0:
                // Every branch first hands the resumed value to Outcomes.rethrowFailure before
                // doing its work.
                Outcomes.rethrowFailure(value);
                // Both names are resolved under getFilesDir(), and the loop deletes each in turn.
                for (String name : (List<String>) CollectionsKt.of(new String[]{"conversation_cache", "conversation_cache_v2"})) {
                    FilesKt.delete(new File(owner.application.getFilesDir(), name));
                }
                return done;
            case 1:
                Outcomes.rethrowFailure(value);
                // Unlike the other cases, this returns the result of the delete instead of Unit.
                return FilesKt.delete(owner.cacheDirectory());
            case 2:
                Outcomes.rethrowFailure(value);
                // Its result is ignored and the branch returns Unit.
                MainViewModel.loadMemoriesWithDefaults(2, owner, null);
                return done;
            case 3:
                {
                    Outcomes.rethrowFailure(value);
                    MutableStateFlow state = owner.state;
                    Object current;
                    // Retry until the reset state is stored atomically.
                    while (!state.compareAndSet(current = state.getValue(),
                            AppState.copyWith((AppState) current, null, null, null, false, null, null, null, null, null, null, null,
                            null, null, null, null, null, 0, false, false, null, null, null, null, null, null, null,
                            null, null, null, null, null, null, null, false, false, null, null, null, null, null, null,
                            null, null, null, null, null, null, null, 0, null, null, null, null, null, null, null,
                            false, null, false, null, false, null, null, null, false, null, null, -1, -65537, 2047))) {}
                    return done;
                }
            case 4:
                Outcomes.rethrowFailure(value);
                // The job is started under the key "browserStatus" first, and the gadget screen is
                // opened after it.
                MainViewModel.launchJob(owner, "browserStatus", new LoginCoroutine(owner, null), 4);
                owner.openGadgetManagement();
                return done;
            case 5:
                Outcomes.rethrowFailure(value);
                // Here the order is reversed: the family screen opens before the invites job is
                // launched under "familyInvites".
                owner.openFamily();
                MainViewModel.launchJob(owner, "familyInvites", new InvitesLoadContinuation(1, owner, null), 4);
                return done;
            case 6:
                Outcomes.rethrowFailure(value);
                owner.syncDeviceState();
                owner.refreshProfile();
                return done;
            case 7:
                Outcomes.rethrowFailure(value);
                // Cases 4, 5 and 7 all pass 4 as launchJob's last argument; the 4 given to
                // RefreshContinuation is its own index.
                MainViewModel.launchJob(owner, "cyviDex", new RefreshContinuation(4, owner, null), 4);
                return done;
            // Reached for caseIndex 8 and any other index not matched above.
            default:
                Outcomes.rethrowFailure(value);
                owner.refreshVaultItems();
                return done;
        }
    }
}
