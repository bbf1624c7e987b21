/*
 * Suspension frame for ExportUseCase.execute: on resume it stores the incoming value and calls
 * execute again with itself, so the function goes on in this same frame.
 */
package app.intelligence;

import usecase.ExportUseCase;


public final class EmbeddingContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int state;
    public final ExportUseCase useCase;
    public EmbeddingContinuation(ExportUseCase useCase, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.useCase = useCase;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks the frame as resumed rather than newly created.
        this.state = (this.state | Integer.MIN_VALUE);
        return this.useCase.execute(this);
    }
}
