/*
 * Captures the nine arguments of GadgetScreens.renameGadgetSheet and replays that call when
 * invoked with a composer, always with the force bit set.
 */
package app.ui2;

import app.model2.Gadget;

public final class ShareDialog implements kotlin.jvm.functions.Function2 {
    public final Gadget $target;
    public final String description;
    public final kotlin.jvm.functions.Function1 $onTagToggle;
    public final boolean $tagSelected;
    public final String $comment;
    public final boolean $translateX;
    public final kotlin.jvm.functions.Function0 $onChat;
    public final kotlin.jvm.functions.Function0 $onDelete;
    public final kotlin.jvm.functions.Function0 $onCancel;

    /**
     * The arguments are stored in the order renameGadgetSheet takes them. The trailing int is not
     * stored.
     */
    public ShareDialog(Gadget gadget, String str, kotlin.jvm.functions.Function1 function1, boolean selected, String str2, boolean translateX, kotlin.jvm.functions.Function0 function0, kotlin.jvm.functions.Function0 function02, kotlin.jvm.functions.Function0 function03, int i) {
        this.$target = gadget;
        this.description = str;
        this.$onTagToggle = function1;
        this.$tagSelected = selected;
        this.$comment = str2;
        this.$translateX = translateX;
        this.$onChat = function0;
        this.$onDelete = function02;
        this.$onCancel = function03;
    }

    @Override
    public Object invoke(Object composer0, Object force) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composer0;
        ((Integer) force).intValue();
        // updateChangedFlags(1) sets the force bit, so the sheet runs again even when no argument
        // has changed. The caller's force value is only unboxed.
        GadgetScreens.INSTANCE.renameGadgetSheet(this.$target, this.description, this.$onTagToggle, this.$tagSelected, this.$comment, this.$translateX, this.$onChat, this.$onDelete, this.$onCancel, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
        return kotlin.Unit.INSTANCE;
    }
}
