/*
 * BiFunction whose behaviour is fixed by kind at construction and chosen anew on each apply call.
 */
package app.core;

import app.intelligence.IntPlusReference;

import java.util.function.BiFunction;

public final class LongOrIntCombiner implements BiFunction {
    public final int kind;

    public LongOrIntCombiner(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        // Kind 0 calls MaxOfLongFunction.maxOfLong and casts the result to Long; any other kind,
        // such as 1 or -1, calls the IntPlusReference function and casts to Integer, so a result
        // of another type throws ClassCastException.
        switch (this.kind) {
            case 0:
                return (Long) MaxOfLongFunction.maxOfLong.invoke(obj, obj2);
            default:
                return (Integer) ((kotlin.jvm.functions.Function2) IntPlusReference.INSTANCE.getPlusFunction()).invoke(obj, obj2);
        }
    }
}
