package app.ui2;

/**
 * Two-argument callback: obj is cast to p1.p_2 and obj2 to Integer, and either cast throws on
 * another type.
 */
public final class PickerContent implements dk.e_2 {
    public final app.core.AppState config;
    public final dk.a_2 onCancel;
    public final dk.a_2 onConfirm;
    public final app.state.PickerShape shape;
    public final p1.t0_2 textState;
    public final p1.t0_2 visible;
    public final java.lang.String title;
    public final dk.c_2 onSubmit;
    public final p1.r2_2 colors;
    public final app.model2.ChatTab modifier;
    public final p1.t0_2 expanded;
    public final dk.a_2 onDone;
    public final java.util.LinkedHashSet selectedIds;
    public final boolean enabled;
    public final java.util.List items;
    public final dk.c_2 onSelect;

    public PickerContent(dk.c_2 onSubmit, p1.t0_2 textState, java.util.LinkedHashSet selectedIds, java.lang.String title, java.util.List items, app.core.AppState config, dk.c_2 onSelect, boolean enabled, p1.t0_2 colors, dk.a_2 onCancel, dk.a_2 onConfirm, app.model2.ChatTab modifier, p1.t0_2 expanded, app.state.PickerShape shape, dk.a_2 onDone, p1.t0_2 visible) {
        this.onSubmit = onSubmit;
        this.textState = textState;
        this.selectedIds = selectedIds;
        this.title = title;
        this.items = items;
        this.config = config;
        this.onSelect = onSelect;
        this.enabled = enabled;
        this.colors = colors;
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
        p1.p_2 composer = (p1.p_2) obj;
        int changed = ((java.lang.Integer) obj2).intValue();
        // The second argument is false only when the low two bits of changed are binary 10. For
        // example, changed 2 or 6 gives false and changed 3 gives true.
        if (composer.T(changed & 1, (changed & 3) != 2)) {
            p1.q_2.b(new p1.m1_2[]{app.ui2.RouteSelection.routeStateStore.a((java.lang.Boolean) this.textState.getValue()), app.ui2.MarkdownUtils.onLinkClickLocal.a(this.onSubmit)}, x1.i_2.c(-1343493873, new app.ui2.ShareContent(this.selectedIds, this.title, this.items, this.config, this.onSelect, this.enabled, this.colors, this.onCancel, this.onConfirm, this.modifier, this.expanded, this.shape, this.onDone, this.visible), composer), composer, 56);
        } else {
            composer.W();
        }
        return pj.b0_2.a;
    }
}
