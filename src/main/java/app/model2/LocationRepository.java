/*
 * Kotlin continuation for FamilyApi.fetchLibraryInfo: invokeSuspend stores the resumed value, sets
 * label's resumption bit and re-enters fetchLibraryInfo with this object.
 */
package app.model2;

public final class LocationRepository extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;

    public LocationRepository(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return FamilyApi.INSTANCE.fetchLibraryInfo(null, this);
    }
}
