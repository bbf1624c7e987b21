/*
 * A composable content lambda. When Compose runs it, textState's Boolean and onSubmit go to the
 * routeStateStore and onLinkClickLocal entries, and the other fourteen fields go into a new
 * ShareContent wrapped by x1.i_2.c; all of these are handed together to p1.q_2.b. When Compose
 * lets it skip, it skips the group instead.
 */
package app.ui2;

/**
 * Two-argument callback: obj is cast to androidx.compose.runtime.Composer and obj2 to Integer, and either cast throws on
 * another type.
 */
public final class PickerContent implements kotlin.jvm.functions.Function2 {
    public final app.core.AppState config;
    public final kotlin.jvm.functions.Function0 onCancel;
    public final kotlin.jvm.functions.Function0 onConfirm;
    public final app.state.PickerShape shape;
    public final androidx.compose.runtime.MutableState textState;
    public final androidx.compose.runtime.MutableState visible;
    public final java.lang.String title;
    public final kotlin.jvm.functions.Function1 onSubmit;
    /**
     * Filled by casting the MutableState constructor argument to p1.r2_2. An argument that is not
     * also a p1.r2_2 makes the constructor throw ClassCastException.
     */
    public final p1.r2_2 colors;
    public final app.model2.ChatTab modifier;
    public final androidx.compose.runtime.MutableState expanded;
    public final kotlin.jvm.functions.Function0 onDone;
    public final java.util.LinkedHashSet selectedIds;
    public final boolean enabled;
    public final java.util.List items;
    public final kotlin.jvm.functions.Function1 onSelect;

    public PickerContent(kotlin.jvm.functions.Function1 onSubmit, androidx.compose.runtime.MutableState textState, java.util.LinkedHashSet selectedIds, java.lang.String title, java.util.List items, app.core.AppState config, kotlin.jvm.functions.Function1 onSelect, boolean enabled, androidx.compose.runtime.MutableState colors, kotlin.jvm.functions.Function0 onCancel, kotlin.jvm.functions.Function0 onConfirm, app.model2.ChatTab modifier, androidx.compose.runtime.MutableState expanded, app.state.PickerShape shape, kotlin.jvm.functions.Function0 onDone, androidx.compose.runtime.MutableState visible) {
        this.onSubmit = onSubmit;
        this.textState = textState;
        this.selectedIds = selectedIds;
        this.title = title;
        this.items = items;
        this.config = config;
        this.onSelect = onSelect;
        this.enabled = enabled;
        this.colors = (p1.r2_2) colors;
        this.onCancel = onCancel;
        this.onConfirm = onConfirm;
        this.modifier = modifier;
        this.expanded = expanded;
        this.shape = shape;
        this.onDone = onDone;
        this.visible = visible;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object obj, java.lang.Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        int changed = ((java.lang.Integer) obj2).intValue();
        // The low two bits of changed decide the first argument. For example, changed 2 gives 2 &
        // 3 = 2, so the first argument is false and Compose may skip; changed 0 or 1 gives true
        // and asks the body to run. Bit 0 of changed is passed as the second argument.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            // textState's value is cast to Boolean: null passes, but any other type throws. Every
            // field is used here. textState and onSubmit feed the two entries, and ShareContent
            // receives the rest in this class's constructor order, without the first two.
            p1.q_2.b(new p1.m1_2[]{app.ui2.RouteSelection.routeStateStore.a((java.lang.Boolean) this.textState.getValue()), app.ui2.MarkdownUtils.onLinkClickLocal.a(this.onSubmit)}, x1.i_2.c(-1343493873, new app.ui2.ShareContent(this.selectedIds, this.title, this.items, this.config, this.onSelect, this.enabled, this.colors, this.onCancel, this.onConfirm, this.modifier, this.expanded, this.shape, this.onDone, this.visible), composer), composer, 56);
        } else {
            // A skip still has to close the group through skipToGroupEnd, so the composer's
            // position stays aligned with what the last run produced.
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
