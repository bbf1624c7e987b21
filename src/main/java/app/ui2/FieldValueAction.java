/*
 * Runs a stored one-argument callback with the holder's id and returns kotlin.Unit.INSTANCE.
 */
package app.ui2;

public final class FieldValueAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final kotlin.jvm.functions.Function1 callback;
    public final app.model2.DeviceRecovery holder;

    public FieldValueAction(kotlin.jvm.functions.Function1 callback, app.model2.DeviceRecovery holder, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.holder = holder;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                {
                    // The id is fetched from the holder each time the action runs, not captured at
                    // construction.
                    String field = holder.getId();
                    callback.invoke(field);
                    break;
                }
            default:
                {
                    String field = holder.getId();
                    callback.invoke(field);
                    break;
                }
        }
        return kotlin.Unit.INSTANCE;
    }
}
