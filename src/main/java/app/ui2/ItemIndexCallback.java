/*
 * Acts as a single-argument callback that takes an index, reads items at that position and returns
 * null. All six branches run identical code, so kind has no effect.
 */
package app.ui2;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

public final class ItemIndexCallback implements Function1 {
    public final int kind;
    public final ArrayList items;

    public ItemIndexCallback(int kind, ArrayList items) {
        this.kind = kind;
        this.items = items;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (this.kind) {
            case 0: {
                // The argument must be a Number, or the cast throws ClassCastException.
                int index = ((Number) p1).intValue();
                // ArrayList.get throws IndexOutOfBoundsException for a negative index or one at or
                // beyond the size, for example 3 on a three-element list.
                this.items.get(index);
                return null;
            }
            case 1: {
                int index = ((Number) p1).intValue();
                this.items.get(index);
                return null;
            }
            case 2: {
                int index = ((Number) p1).intValue();
                this.items.get(index);
                return null;
            }
            case 3: {
                int index = ((Number) p1).intValue();
                this.items.get(index);
                return null;
            }
            case 4: {
                int index = ((Number) p1).intValue();
                this.items.get(index);
                return null;
            }
            default: {
                int index = ((Number) p1).intValue();
                this.items.get(index);
                return null;
            }
        }
    }
}
