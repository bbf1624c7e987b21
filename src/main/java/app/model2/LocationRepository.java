package app.model2;

/**
 * Resumption state for FamilyApi.fetchLibraryInfo; it holds only the result and the label.
 */
public final class LocationRepository extends vj.c_2 {
    public Object result;
    public int label;

    public LocationRepository(tj.c_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return FamilyApi.fetchLibraryInfo(null, this);
    }
}
