/*
 * Re-runs one of two composables chosen by kind. Kind 0 calls ChatScreenKt.ChatScreen with a
 * MainViewModel and an AppState. Kind 1 calls ContextUtils.showRow with a String and a Function1.
 * The item and onSelect fields are typed Object because their types differ by kind. The other
 * callbacks and booleans keep one type but go to each callee in a different order. Each call uses
 * a fixed changed value and ignores the caller's Integer.
 */
package app.ui2;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import app.core.AppState;
import app.core.MainViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RowLambda implements Function2 {
    public final int kind;
    /**
     * Holds a MainViewModel for kind 0 and a String for kind 1. It must match the constructor
     * used, or the cast in invoke throws.
     */
    public final Object item;
    /**
     * Holds an AppState for kind 0 and a Function1 for kind 1.
     */
    public final Object onSelect;
    public final Function1 onChange;
    public final Function0 onClick;
    public final boolean enabled;
    public final Function0 onLongClick;
    public final boolean selected;

    public RowLambda(MainViewModel item, AppState onSelect, Function1 onChange, Function0 onClick, boolean enabled,
            Function0 onLongClick, boolean selected, int variant) {
        // The variant argument is not read; the MainViewModel overload is what selects kind 0.
        kind = 0;
        this.item = item;
        this.onSelect = onSelect;
        this.onChange = onChange;
        this.onClick = onClick;
        this.enabled = enabled;
        this.onLongClick = onLongClick;
        this.selected = selected;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (kind) {
            case 0:
                {
                    MainViewModel item = (MainViewModel) this.item;
                    AppState onSelect = (AppState) this.onSelect;
                    Composer composer = (Composer) o;
                    ((Integer) o1).getClass();
                    // A fixed constant is used for the changed flags, so the incoming Integer
                    // plays no part.
                    int changed = RecomposeScopeImplKt.updateChangedFlags(385);
                    ChatScreenKt.ChatScreen(item, onSelect, onChange, onClick, enabled, onLongClick, selected,
                            composer, changed);
                    break;
                }
            default:
                {
                    String item = (String) this.item;
                    Function1 onSelect = (Function1) this.onSelect;
                    Composer composer = (Composer) o;
                    ((Integer) o1).getClass();
                    // This branch has its own fixed constant, also independent of the caller's
                    // Integer.
                    int changed = RecomposeScopeImplKt.updateChangedFlags(3121);
                    ContextUtils.showRow(item, onChange, enabled, onClick, selected, onLongClick, onSelect, composer,
                            changed);
                    break;
                }
        }
        return Unit.INSTANCE;
    }

    public RowLambda(String item, Function1 onChange, boolean enabled, Function0 onClick, boolean selected,
            Function0 onLongClick, Function1 onSelect, int variant) {
        // Kind 1; the variant argument is ignored here as well.
        kind = 1;
        this.item = item;
        this.onChange = onChange;
        this.enabled = enabled;
        this.onClick = onClick;
        this.selected = selected;
        this.onLongClick = onLongClick;
        this.onSelect = onSelect;
    }
}
