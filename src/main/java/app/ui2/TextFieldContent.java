/*
 * Captures the seventeen arguments of a GadgetScreens.gadgetDetails call plus one flags value, and
 * on invoke replays that call with the Composer it is given. Nothing else is computed except the
 * two flag words: a fixed constant and the stored maxLines value, each passed through
 * updateChangedFlags. The second invoke argument only has to be non-null, and its value is not
 * read.
 */
package app.ui2;

/**
 * Passes every stored field, in constructor order, to GadgetScreens.gadgetDetails along with the
 * androidx.compose.runtime.Composer received as obj.
 */
public final class TextFieldContent implements kotlin.jvm.functions.Function2 {
    public final java.lang.String hint;
    public final androidx.compose.runtime.saveable.SaveableStateHolder keyboard;
    public final java.lang.String label;
    public final kotlin.jvm.functions.Function0 onClick;
    public final kotlin.jvm.functions.Function0 onClose;
    public final kotlin.jvm.functions.Function0 onFocus;
    public final kotlin.jvm.functions.Function0 onHover;
    public final kotlin.jvm.functions.Function0 onLongClick;
    public final kotlin.jvm.functions.Function0 onToggle;
    public final kotlin.jvm.functions.Function3 onValidate;
    public final kotlin.jvm.functions.Function3 onValueChange;
    public final boolean readOnly;
    public final app.model2.ConversationCallTarget textStyle;
    public final kotlin.jvm.functions.Function1 onTextChange;
    /**
     * Holds the constructor's $changed1 argument, not a line count. invoke passes it through
     * updateChangedFlags as gadgetDetails' last argument.
     */
    public final int maxLines;
    public final app.model2.Gadget settings;
    public final boolean enabled;
    public final boolean selected;

    /**
     * The $changed argument is not stored, so whatever a caller passes there never reaches
     * gadgetDetails; invoke takes the first flags word from a constant instead.
     */
    public TextFieldContent(app.model2.Gadget settings, boolean enabled, java.lang.String label, kotlin.jvm.functions.Function0 onClick, kotlin.jvm.functions.Function0 onLongClick, kotlin.jvm.functions.Function0 onFocus, kotlin.jvm.functions.Function0 onHover, boolean selected, kotlin.jvm.functions.Function0 onToggle, kotlin.jvm.functions.Function3 onValueChange, kotlin.jvm.functions.Function3 onValidate, kotlin.jvm.functions.Function0 onClose, java.lang.String hint, boolean readOnly, app.model2.ConversationCallTarget textStyle, kotlin.jvm.functions.Function1 onTextChange, androidx.compose.runtime.saveable.SaveableStateHolder keyboard, int $changed, int $changed1) {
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
        this.maxLines = $changed1;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object obj, java.lang.Object obj2) {
        // getClass() throws NullPointerException when obj2 is null, and that is the only use of
        // obj2.
        obj2.getClass();
        // updateChangedFlags is applied to both flag words before the call. The first word comes
        // from the literal 805306369, not from any value held by this object.
        app.ui2.GadgetScreens.INSTANCE.gadgetDetails(this.settings, this.enabled, this.label, this.onClick, this.onLongClick, this.onFocus, this.onHover, this.selected, this.onToggle, this.onValueChange, this.onValidate, this.onClose, this.hint, this.readOnly, this.textStyle, this.onTextChange, this.keyboard, (androidx.compose.runtime.Composer) obj, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(805306369), androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.maxLines));
        return kotlin.Unit.INSTANCE;
    }
}
