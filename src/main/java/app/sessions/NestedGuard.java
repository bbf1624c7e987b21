/*
 * Coroutine context element that records which AckEvent transactions enclose the current
 * coroutine, with each guard linking to the guard outside it. check rejects an update on a store
 * that is already being updated higher in the chain. The element is stored under
 * RecordingState.KEY, and the remaining context methods use the standard Kotlin defaults.
 */
package app.sessions;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class NestedGuard implements CoroutineContext.Element {
    public final NestedGuard parent;
    public final AckEvent transaction;

    public NestedGuard(NestedGuard parent, AckEvent transaction) {
        this.parent = parent;
        this.transaction = transaction;
    }

    public final void check(AckEvent transaction) {
        // A match is decided by identity, not equals. Example: guard B has transaction Y and
        // parent A with transaction X. check(X) finds Y != X, recurses into A, matches X and
        // throws. check(Z) reaches A's null parent and returns normally.
        if (this.transaction == transaction) {
            throw new IllegalStateException("Calling updateData inside updateData on the same DataStore instance is not supported\nsince updates made in the parent updateData call will not be visible to the nested\nupdateData call. See https://issuetracker.google.com/issues/241760537 for details.");
        } else if (parent != null) {
            parent.check(transaction);
        }
    }

    @Override
    public final Object fold(Object initial, Function2 operation) {
        return operation.invoke(initial, this);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        return CoroutineContext.Element.DefaultImpls.plus(this, coroutineContext);
    }

    @Override
    public final CoroutineContext.Element get(CoroutineContext.Key coroutineKey) {
        return CoroutineContext.Element.DefaultImpls.get(this, coroutineKey);
    }

    @Override
    public final CoroutineContext.Key getKey() {
        return RecordingState.KEY;
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContext.Key coroutineKey) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, coroutineKey);
    }
}
