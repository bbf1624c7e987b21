/*
 * Store contract: state as a Flow, updates and transforms that take an explicit continuation, a
 * read, and a write of a ChunkStatus snapshot.
 */
package app.sessions;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.Flow;

public interface StoreOps {
	Flow getState();

	Object updateAll(Function2 transform, ContinuationImpl continuation);

	Object transform(Function1 action, ContinuationImpl continuation);

	Object readData(ContinuationImpl continuation);

	Object writeData(ChunkStatus snapshot);
}
