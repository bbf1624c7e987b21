/*
 * Edits a list held in a MutableState and writes a new value back, building a new list rather than
 * changing the old one. Variant 0 removes the element at a position. Variant 1 toggles an integer
 * in a sorted list. Any other variant removes the item at a position from a DraftContent's items.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;
import app.model2.DraftContent;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ListEditAction implements Function0 {
    public final int variant;
    /**
     * A position for variant 0 and the default variant, or an integer value to toggle for variant
     * 1.
     */
    public final int index;
    public final MutableState state;

    /**
     * Builds the toggle variant 1.
     */
    public ListEditAction(int index, MutableState state) {
        variant = 1;
        this.index = index;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                {
                    MutableState state = this.state;
                    Iterable pairs = (List) state.getValue();
                    ArrayList list = new ArrayList<>();
                    int i = 0;
                    // Copies every element except the one at index, so [a, b, c] with index 1
                    // gives [a, c]. An index outside the list leaves a copy equal to the original.
                    for (Object item : pairs) {
                        int next = i + 1;
                        // The counter only goes negative on overflow, and then
                        // CollectionsKt.throwIndexOverflow throws.
                        if (i < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        if (i != this.index) {
                            list.add(item);
                        }
                        i = next;
                    }
                    state.setValue(list);
                    break;
                }
            case 1:
                {
                    MutableState state = this.state;
                    List value = (List) state.getValue();
                    int index = this.index;
                    List list;
                    // A present value loses its first occurrence, and an absent one is added and
                    // the list sorted. For example, [1, 4] with index 3 gives [1, 3, 4], and with
                    // index 4 gives [1].
                    if (value.contains(index)) {
                        list = CollectionsKt.minus((Iterable) (List) state.getValue(), index);
                    } else {
                        Collection current = (Collection) (List) state.getValue();
                        list = CollectionsKt.sorted(CollectionsKt.plus(current, (Object) index));
                    }
                    state.setValue(list);
                    break;
                }
            default:
                {
                    MutableState state = this.state;
                    DraftContent value = (DraftContent) state.getValue();
                    Iterable entries = (Iterable) ((DraftContent) state.getValue()).getItems();
                    ArrayList list = new ArrayList<>();
                    int i = 0;
                    // The same skip-one-position copy as variant 0, applied to the draft's items.
                    for (Object entry : entries) {
                        int next = i + 1;
                        if (i < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        if (i != this.index) {
                            list.add(entry);
                        }
                        i = next;
                    }
                    // Title, username and password are copied over unchanged; only the items list
                    // is replaced.
                    state.setValue(value.copy(value.getTitle(), value.getUsername(), value.getPassword(), list));
                    break;
                }
        }
        return Unit.INSTANCE;
    }

    /**
     * The arguments come in the order state, index, variant.
     */
    public ListEditAction(MutableState state, int index, int variant) {
        this.variant = variant;
        this.state = state;
        this.index = index;
    }
}
