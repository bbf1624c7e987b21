/*
 * Coroutine lambda that reads or bumps a shared native counter. Kind 0 returns the counter's
 * current value, and any other kind increments it and returns the new value, boxed as Integer in
 * both cases. The counter comes from owner.holder, whose value must be a ConceptEntry, and is
 * addressed by that entry's offset. invoke always runs a fresh copy made by create, never this
 * instance.
 */
package app.sessions;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class CounterAction extends SuspendLambda implements Function2 {
	public final CheckMode owner;
	public final int kind;

	public CounterAction(CheckMode owner, Continuation continuation, int kind) {
		super(2, continuation);
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {

		switch (kind) {
			case 0:
				// Both branches behave the same, because create keeps owner and kind, so the fresh
				// copy runs the same body.
				return ((CounterAction) create((CoroutineScope) obj, (Continuation) obj2))
						.invokeSuspend(Unit.INSTANCE);

			default:
				return ((CounterAction) create((CoroutineScope) obj, (Continuation) obj2))
						.invokeSuspend(Unit.INSTANCE);
		}
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		// The scope argument is ignored; kind 0 stays 0 and any other kind becomes 1.
		switch (kind) {
			case 0:
				return new CounterAction(owner, continuation, 0);
			default:
				return new CounterAction(owner, continuation, 1);
		}

    }

	Object incrementAndGet(Object result) {
		ResultKt.throwOnFailure(result);
		// These casts throw ClassCastException if the holder's value is not a ConceptEntry.
		ConceptEntry conceptEntry = (ConceptEntry) (CounterHolder) owner.holder.getValue();
		int counter = conceptEntry.counter.nativeIncrementAndGetCounterValue(conceptEntry.offset);
		return new Integer(counter);
	}

	Object getValue(Object result) {
		ResultKt.throwOnFailure(result);
		ConceptEntry conceptEntry = (ConceptEntry) (CounterHolder) owner.holder.getValue();
		int counter = conceptEntry.counter.nativeGetCounterValue(conceptEntry.offset);
		return new Integer(counter);
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		switch (kind) {
			case 0:
				return getValue(obj);

		}
		return incrementAndGet(obj);
	}
}
