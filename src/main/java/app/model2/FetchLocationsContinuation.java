package app.model2;

// Continuation state for Dish.fetchLocations.
public final class FetchLocationsContinuation extends vj.c_2 {

    public Object result;
    public int label;

    public FetchLocationsContinuation(tj.c_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        // Marks a resumed call into the static Dish.fetchLocations.
        this.label |= Integer.MIN_VALUE;
        return Dish.fetchLocations(null, this);
    }
}
