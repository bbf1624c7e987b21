package app.model2;

// Continuation state for Dish.fetchMembersByIds.
public final class FetchMembersByIdsContinuation extends vj.c_2 {

    public Object result;
    public int label;

    public FetchMembersByIdsContinuation(tj.c_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object p(Object obj) throws ApiException {
        this.result = obj;
        // Marks a resumed call; any ApiException from the static Dish.fetchMembersByIds leaves
        // through p.
        this.label |= Integer.MIN_VALUE;
        return Dish.fetchMembersByIds(null, null, this);
    }
}
