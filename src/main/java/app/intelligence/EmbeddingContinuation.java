package app.intelligence;

import usecase.ExportUseCase;
import vj.c_2;

public final class EmbeddingContinuation extends c_2 {
    public Object result;
    public int state;
    public final ExportUseCase useCase;
    public EmbeddingContinuation(ExportUseCase useCase, c_2 completion) {
        super(completion);
        this.useCase = useCase;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        this.state = (this.state | Integer.MIN_VALUE);
        // The sign bit marks this object as resumed; execute is re-entered with it as the only
        // argument.
        return this.useCase.execute(this);
    }
}
