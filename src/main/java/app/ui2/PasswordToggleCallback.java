/*
 * Composes one small piece of UI from a single captured boolean, with kind choosing which. Kind 0
 * calls AppSettings.renderToggle, and kind 1 shows a visibility icon with a matching description.
 * Kind 2 shows a "Pro" or "Free" label, and any other kind shows a keyboard or sticker icon. Each
 * branch casts the composer and changed mask and skips its group when no argument changed.
 */
package app.ui2;

// Small composable contents, picked by `kind`, that each depend on one flag.
public final class PasswordToggleCallback
        implements dk.e_2 {

    public final int kind;

    public final boolean flag;

    public PasswordToggleCallback(boolean flag, int kind) {
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object compartment, Object $changed) {
        switch (kind) {
            case 0: {
                androidx.compose.runtime.Composer c0 = (androidx.compose.runtime.Composer) compartment;
                int flags0 = ((Integer) $changed).intValue();

                // Only the mask decides whether to skip; flag is not compared with changed, so a
                // new flag value relies on the caller's mask to recompose.
                if (c0.shouldExecute(
                        (flags0 & 3) != 2,
                        flags0 & 1)) {
                    boolean r0 = (boolean) this.flag;
                    AppSettings.renderToggle(
                            r0, null, c0, 0);
                } else {
                    c0.skipToGroupEnd();
                }
                return pj.b0_2.a;
            }
            case 1: {
                androidx.compose.runtime.Composer c1 = (androidx.compose.runtime.Composer) compartment;
                int flags1 = ((Integer) $changed).intValue();

                if (c1.shouldExecute((flags1 & 3) != 2, flags1 & 1)) {
                    boolean r1 = (boolean) this.flag;
                    Object r2;
                    // true gives visibilityIcon with "Password input on", and false gives
                    // visibilityOffIcon with "Password input off".
                    if (r1) {
                        r2 = ChatIconDefaults.visibilityIcon.getValue();
                    } else {
                        r2 = ChatIconDefaults.visibilityOffIcon.getValue();
                    }
                    // The icon takes AgentUiKt.getSubtextColor as its tint and null for the
                    // modifier argument.
                    l1.i1_2.b(
                            (q2.f_2) r2,
                            (String) (
                                    r1 ? "Password input on" : "Password input off"
                            ),
                            null,
                            AgentUiKt.getSubtextColor(c1),
                            c1,
                            0, 4);
                } else {
                    c1.skipToGroupEnd();
                }
                return pj.b0_2.a;
            }
            case 2: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) compartment;
                int flags = ((Integer) $changed).intValue();
                // The labelled block lets the shown path skip composer.skipToGroupEnd() with break content
                // instead of an else branch.
                content: {

                    if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
                        boolean pro = this.
                                flag;
                        // true shows "Pro" and false shows "Free".
                        String label = pro
                                ? "Pro"
                                : "Free";
                        // Reads field n from the value currently provided for l1.r6_2.a, so the
                        // text style follows whatever is provided higher in the composition.
                        o3.p0_2 style = ((l1.q6_2) composer.consume(l1.r6_2.a)).
                                n;
                        long color = AgentUiKt.
                                getSecondaryTextColor(composer);
                        // The modifier comes from p0.f_2.E with 8 and 4 on d2.o_2.a.
                        d2.r_2 modifier = p0.f_2.E(
                                d2.o_2.a,
                                8,
                                4);
                        l1.f6_2.b(
                                label,
                                modifier, color,
                                0L, null,
                                null, 0L, null,
                                0L, 0, false,
                                0, 0, style,
                                composer, 48, 0,
                                131064);
                        break content;
                    }
                    composer.skipToGroupEnd();
                }
                return pj.b0_2.a;
            }
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) compartment;
                int flags = ((Integer) $changed).intValue();

                if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
                    boolean keyboard = this.
                            flag;
                    q2.f_2 painter;
                    // true gives keyboardIcon with "Show keyboard", and false gives stickerIcon
                    // with "Stickers".
                    if (keyboard) {
                        painter = (q2.f_2) ChatIconDefaults.keyboardIcon.getValue();
                    } else {
                        painter = (q2.f_2) ChatIconDefaults.stickerIcon.getValue();
                    }
                    d2.r_2 modifier = p0.g2_2.m(d2.o_2.a, 22);
                    String descriptionText = keyboard ?
                            "Show keyboard" : "Stickers";
                    long iconTint = AgentUiKt.getIconTint(composer);
                    // Unlike case 1, this call passes a modifier from p0.g2_2.m with 22,
                    // AgentUiKt.getIconTint as the tint, and the masks 384 and 0.
                    l1.i1_2.b(
                            painter, descriptionText,
                            modifier,
                            iconTint,
                            composer, 384, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return pj.b0_2.a;
            }
        }
    }
}
