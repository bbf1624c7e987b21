package app.ui2;

/**
 * Passes every stored field, in constructor order, to GadgetScreens.gadgetDetails along with the
 * androidx.compose.runtime.Composer received as obj.
 */
public final class TextFieldContent implements dk.e_2 {
    public final java.lang.String hint;
    public final app.tasks.KeyboardOptions keyboard;
    public final java.lang.String label;
    public final dk.a_2 onClick;
    public final dk.a_2 onClose;
    public final dk.a_2 onFocus;
    public final dk.a_2 onHover;
    public final dk.a_2 onLongClick;
    public final dk.a_2 onToggle;
    public final dk.f_2 onValidate;
    public final dk.f_2 onValueChange;
    public final boolean readOnly;
    public final app.model2.ConversationCallTarget textStyle;
    public final dk.c_2 onTextChange;
    public final int maxLines;
    public final app.model2.Gadget settings;
    public final boolean enabled;
    public final boolean selected;

    public TextFieldContent(app.model2.Gadget settings, boolean enabled, java.lang.String label, dk.a_2 onClick, dk.a_2 onLongClick, dk.a_2 onFocus, dk.a_2 onHover, boolean selected, dk.a_2 onToggle, dk.f_2 onValueChange, dk.f_2 onValidate, dk.a_2 onClose, java.lang.String hint, boolean readOnly, app.model2.ConversationCallTarget textStyle, dk.c_2 onTextChange, app.tasks.KeyboardOptions keyboard, int $changed, int $changed1) {
        this.settings = settings;
        this.enabled = enabled;
        this.label = label;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.onFocus = onFocus;
        this.onHover = onHover;
        this.selected = selected;
        this.onToggle = onToggle;
        this.onValueChange = onValueChange;
        this.onValidate = onValidate;
        this.onClose = onClose;
        this.hint = hint;
        this.readOnly = readOnly;
        this.textStyle = textStyle;
        this.onTextChange = onTextChange;
        this.keyboard = keyboard;
        // maxLines holds the $changed1 argument, not a line count, and p1.q_2.P wraps it as the
        // final argument.
        this.maxLines = $changed1;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object obj, java.lang.Object obj2) {
        // Throws NullPointerException when obj2 is null, before any field is read. Apart from that
        // check, obj2 is not used.
        obj2.getClass();
        // The argument order must match gadgetDetails exactly. onClick, onLongClick, onFocus and
        // onHover share one type, so swapping them still compiles.
        app.ui2.GadgetScreens.gadgetDetails(this.settings, this.enabled, this.label, this.onClick, this.onLongClick, this.onFocus, this.onHover, this.selected, this.onToggle, this.onValueChange, this.onValidate, this.onClose, this.hint, this.readOnly, this.textStyle, this.onTextChange, this.keyboard, (androidx.compose.runtime.Composer) obj, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(805306369), androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.maxLines));
        return pj.b0_2.a;
    }
}
