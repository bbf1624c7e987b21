/*
 * A suspend block with two behaviours chosen by caseIndex, each updating a p1.t0_2 holder from a
 * VerificationState. Case 0 copies codeText into the held t3.w_2 value when the texts differ. Case
 * 1 sets the state to true whenever a VerificationState is present. Neither body suspends, so
 * invoke builds a fresh copy through create, runs invokeSuspend to completion at once and returns
 * Unit.
 */
package app.ui2;

import app.core.VerificationState;
import java.util.List;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RepositoryUpdateCoroutine extends SuspendLambda implements Function2 {
    public final int caseIndex;
    public final VerificationState repository;
    public final p1.t0_2 state;

    public RepositoryUpdateCoroutine(VerificationState verificationState, p1.t0_2 mutableState, Continuation continuation, int n) {
        super(2, continuation);
        this.caseIndex = n;
        this.repository = verificationState;
        this.state = mutableState;
    }

    /**
     * Each call builds a new instance bound to the given continuation rather than running on this
     * one, so this object can be invoked again.
     */
    @Override
    public final Object invoke(Object object, Object object2) {
        RepositoryUpdateCoroutine repositoryUpdateCoroutine;
        Continuation continuation;
        CoroutineScope coroutineScope;
        int n = this.caseIndex;
        coroutineScope = (CoroutineScope)object;
        continuation = (Continuation)object2;
        switch (n) {
            case 0: {
                repositoryUpdateCoroutine = (RepositoryUpdateCoroutine)this.create(coroutineScope, continuation);
                Unit unit = Unit.INSTANCE;
                repositoryUpdateCoroutine.invokeSuspend(unit);
                return unit;
            }
        }
        repositoryUpdateCoroutine = (RepositoryUpdateCoroutine)this.create(coroutineScope, continuation);
        Unit unit = Unit.INSTANCE;
        repositoryUpdateCoroutine.invokeSuspend(unit);
        return unit;
    }

    /**
     * Copies the fields into a new coroutine. caseIndex 0 stays 0 and any other value becomes 1.
     */
    @Override
    public final Continuation create(Object object, Continuation continuation) {
        switch (this.caseIndex) {
            case 0: {
                return new RepositoryUpdateCoroutine(this.repository, this.state, continuation, 0);
            }
        }
        return new RepositoryUpdateCoroutine(this.repository, this.state, continuation, 1);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        int value = this.caseIndex;
        Unit unit = Unit.INSTANCE;
        p1.t0_2 mutableState = this.state;
        VerificationState verificationState = this.repository;
        switch (value) {
            case 0: {
                // Rethrows if the resumption value carries a failure, before any state is touched.
                ResultKt.throwOnFailure(object);
                // The write is skipped when the held value's a.b already equals codeText. For
                // example, "123" against "123" leaves the state alone, while "1234" against "123"
                // replaces it.
                boolean disabled = verificationState.codeText.equals(((t3.w_2)mutableState.getValue()).a.b);
                if (disabled) break;
                String string = verificationState.codeText;
                // The new value gets o3.f0_2.b called with the code's length twice, for example 6
                // and 6 for a six-character code, plus the constant 4.
                mutableState.setValue(new t3.w_2(string, o3.f0_2.b(string.length(), string.length()), 4));
                break;
            }
            default: {
                ResultKt.throwOnFailure(object);
                // A null VerificationState leaves the state unchanged. Any non-null one sets it to
                // true, whatever its contents.
                if (verificationState == null) break;
                List tabs = HomeScreens.tabs;
                mutableState.setValue(true);
                break;
            }
        }
        return unit;
    }
}
