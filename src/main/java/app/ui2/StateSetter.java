/*
 * Function0 that writes a value chosen by the action code into one MutableState on every call. The
 * value is null, true, false, the negation of the current Boolean, or the string details, or else
 * the call goes through ContextUtils.setFlag with true or false.
 */
package app.ui2;

public final class StateSetter implements kotlin.jvm.functions.Function0 {
    public final int action;
    public final androidx.compose.runtime.MutableState state;

    @Override
    public final Object invoke() {
        switch (action) {
            case 1:
            case 23:
                state.setValue(null);
                return kotlin.Unit.INSTANCE;
            case 2:
            case 5:
            case 6:
            case 17:
            case 22:
            case 24:
            case 26:
                state.setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            case 3:
            case 8:
            case 9:
            case 12:
            case 13:
            case 16:
            case 18:
            case 19:
            case 20:
            case 25:
                state.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 0:
            case 4:
            case 7:
            case 14:
            case 15:
                {
                    androidx.compose.runtime.MutableState state = this.state;
                    // Requires the state to hold a non-null Boolean; any other content fails on
                    // the cast or unboxing.
                    state.setValue(!((Boolean) state.getValue()).booleanValue());
                    return kotlin.Unit.INSTANCE;
                }
            case 10:
                // Codes 10 and 11 write through ContextUtils.setFlag instead of setValue.
                ContextUtils.setFlag(state, true);
                return kotlin.Unit.INSTANCE;
            case 11:
                ContextUtils.setFlag(state, false);
                return kotlin.Unit.INSTANCE;
            case 21:
                state.setValue("details");
                return kotlin.Unit.INSTANCE;
            case 27:
            case 28:
                state.setValue(null);
                return kotlin.Unit.INSTANCE;
            // Any code not listed, including negative values and values above 28, also clears the
            // state to null, like codes 1, 23, 27 and 28.
            default:
                state.setValue(null);
                return kotlin.Unit.INSTANCE;
        }
    }

    public StateSetter(int action, androidx.compose.runtime.MutableState state) {
        this.action = action;
        this.state = state;
    }
}
