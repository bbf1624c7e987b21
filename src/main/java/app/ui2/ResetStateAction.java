/*
 * Resets three pieces of composition state in one call. textState gets the captured text in every
 * mode, and the values written to the other two states depend on mode.
 */
package app.ui2;

import java.util.List;

public final class ResetStateAction implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final String text;
    public final androidx.compose.runtime.MutableState textState;
    public final androidx.compose.runtime.MutableState secondaryState;
    public final androidx.compose.runtime.MutableState itemsState;

    /**
     * The ruleState argument is stored as itemsState; the states are raw, so each caller must pass
     * states that can hold what its mode writes.
     */
    public ResetStateAction(String text, androidx.compose.runtime.MutableState textState, androidx.compose.runtime.MutableState secondaryState, androidx.compose.runtime.MutableState ruleState, int mode) {
        this.mode = mode;
        this.text = text;
        this.textState = textState;
        this.secondaryState = secondaryState;
        this.itemsState = ruleState;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                {
                    textState.setValue(this.text);
                    secondaryState.setValue("");
                    // Modes 0 and 1 write the same values: an empty secondary string and a new
                    // one-element list holding a pair of empty strings, so the list is never empty
                    // after these resets.
                    List rules = kotlin.collections.CollectionsKt.listOf(new kotlin.Pair("", ""));
                    itemsState.setValue(rules);
                    break;
                }
            case 1:
                {
                    textState.setValue(this.text);
                    secondaryState.setValue("");
                    List items = kotlin.collections.CollectionsKt.listOf(new kotlin.Pair("", ""));
                    itemsState.setValue(items);
                    break;
                }
            default:
                {
                    // Any other mode, for example 2, writes FALSE and TRUE to the same two states,
                    // so they end up holding booleans instead of a string and a list.
                    textState.setValue(this.text);
                    Boolean expanded = Boolean.FALSE;
                    secondaryState.setValue(expanded);
                    Boolean connect = Boolean.TRUE;
                    itemsState.setValue(connect);
                    break;
                }
        }
        return kotlin.Unit.INSTANCE;
    }
}
