/*
 * Coroutine lambda that, when run in a scope, checks one loaded flag or list on the app state and
 * asks the view model to load whatever is missing. invoke builds a fresh instance through create
 * and drives it with invokeSuspend; no branch suspends, so each call finishes synchronously and
 * returns Unit.
 */
package app.ui2;

import app.core.AppState;
import app.core.MainViewModel;
import app.core.PendingSyncJob;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

// Coroutine bodies for the app state:
//   kind 0 -> launches the "connectors" job when there is no current user and no connectors
//   kind 1 -> opens the family members unless they are loaded
//   other  -> opens gadget management unless gadgets are loaded

public final class ConnectorsLoadSuspend extends SuspendLambda implements Function2<Object, Object, Object> {

    public final AppState self;
    public final MainViewModel viewModel;
    /**
     * Chooses the branch in all three methods; 0 and 1 are distinct, and any other value behaves
     * as the gadget case.
     */
    public final int label;

    public ConnectorsLoadSuspend(AppState state, MainViewModel viewModel, Continuation completion, int kind) {
        super(2, completion);
        this.label = kind;
        this.self = state;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        switch (label) {
            case 0: {
                // throwOnFailure rethrows a failure held in $result before any load is started.
                ResultKt.throwOnFailure($result);
                // Both conditions must hold: a non-null current user or an already non-empty
                // connector list skips the refresh.
                if (self.currentUser() == null && self.getConnectors().isEmpty()) {
                    viewModel.refreshConnectors(false);
                }
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            case 1: {
                ResultKt.throwOnFailure($result);
                if (!self.getFamilyMembersLoaded()) {
                    viewModel.openFamilyMembers();
                }
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            default: {
                ResultKt.throwOnFailure($result);
                if (!self.getGadgetsLoaded()) {
                    viewModel.openGadgetManagement();
                }
                Unit unit = Unit.INSTANCE;
                return unit;
            }
        }
    }

    /**
     * Copies the captured state and view model into a new instance bound to completion; any
     * unlisted kind becomes 2, which still lands in the default branch, so the behaviour is kept.
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
        switch (label) {
            case 0: {
                return new ConnectorsLoadSuspend(self, viewModel, completion, 0);
            }
            case 1: {
                return new ConnectorsLoadSuspend(self, viewModel, completion, 1);
            }
            default: {
                return new ConnectorsLoadSuspend(self, viewModel, completion, 2);
            }
        }
    }

    /**
     * The three branches are identical; each passes Unit as the initial result, so throwOnFailure
     * in invokeSuspend never throws on this path.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        CoroutineScope scope = (CoroutineScope) p1;
        Continuation completion = (Continuation) p2;
        switch (label) {
            case 0: {
                ConnectorsLoadSuspend next = (ConnectorsLoadSuspend) create(scope, completion);
                Unit unit = Unit.INSTANCE;
                next.invokeSuspend(unit);
                return unit;
            }
            case 1: {
                ConnectorsLoadSuspend next = (ConnectorsLoadSuspend) create(scope, completion);
                Unit unit = Unit.INSTANCE;
                next.invokeSuspend(unit);
                return unit;
            }
            default: {
                ConnectorsLoadSuspend next = (ConnectorsLoadSuspend) create(scope, completion);
                Unit unit = Unit.INSTANCE;
                next.invokeSuspend(unit);
                return unit;
            }
        }
    }
}
