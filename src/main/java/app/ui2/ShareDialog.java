package app.ui2;

import app.model2.Gadget;

public final class ShareDialog implements dk.e_2 {
    public final Gadget $target;
    public final String description;
    public final dk.c_2 $onTagToggle;
    public final boolean $tagSelected;
    public final String $comment;
    public final boolean $translateX;
    public final dk.a_2 $onChat;
    public final dk.a_2 $onDelete;
    public final dk.a_2 $onCancel;

    /**
     * The trailing int i is accepted but never stored.
     */
    public ShareDialog(Gadget gadget, String str, dk.c_2 function1, boolean selected, String str2, boolean translateX, dk.a_2 function0, dk.a_2 function02, dk.a_2 function03, int i) {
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
        p1.p_2 composer = (p1.p_2) composer0;
        ((Integer) force).intValue();
        // The force value is used only for its Integer cast, which throws if it is anything else.
        // P always receives 1, and the nine fields go in constructor order.
        GadgetScreens.renameGadgetSheet(this.$target, this.description, this.$onTagToggle, this.$tagSelected, this.$comment, this.$translateX, this.$onChat, this.$onDelete, this.$onCancel, composer, p1.q_2.P(1));
        return pj.b0_2.a;
    }
}
