/*
 * Exposes data as a Flow, plus update, which applies a transform with an explicit continuation.
 */
package app.sessions;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.Flow;

public interface DataSource {
	Flow getData();
	Object  update(Function2 transform, ContinuationImpl continuation);
}
