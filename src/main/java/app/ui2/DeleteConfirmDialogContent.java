package app.ui2;

import app.util.ComposeHelpers;

/**
 * Variant 0 draws the dialog card and nests a copy of this object with variant 1. Any other value
 * draws the card's contents: icon, title, message, then the confirm and dismiss buttons.
 */
public final class DeleteConfirmDialogContent implements dk.e_2 {
    public final int variant;
    public final DialogColors colors;
    public final String title;
    public final String message;
    public final dk.a_2 onConfirm;
    public final dk.a_2 onDismiss;
    public final String confirmLabel;

    public DeleteConfirmDialogContent(DialogColors colors, String title, String message, dk.a_2 onConfirm,
            dk.a_2 onDismiss, String confirmLabel, int variant) {
        this.variant = variant;
        this.colors = colors;
        this.title = title;
        this.message = message;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
        this.confirmLabel = confirmLabel;
    }

    @Override
    public final Object invoke(Object object, Object object1) {
        int variant = this.variant;
        pj.b0_2 unit = pj.b0_2.a;
        d2.o_2 modifier = d2.o_2.a;
        boolean defaultFlag = false;
        switch (variant) {
            case 0:
                {
                    // Dialog card; its content is drawn by variant 1.
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) object;
                    int changedFlags = (Integer) object1;
                    // defaultFlag is false, so this is the same test as the plain comparison in
                    // the default branch.
                    if (composer.shouldExecute((changedFlags & 3) != 2 ? true : defaultFlag, changedFlags & 1)) {
                        d2.r_2 cardModifier = p0.g2_2.s(p0.f_2.F(p0.g2_2.e(modifier, 1.0F), 24, 0.0F, 2), 0.0F, 420, 1);
                        x0.d_2 shape = x0.e_2.b(22);
                        DialogColors colors = this.colors;
                        l1.o5_2.a(cardModifier, shape, colors.containerColor, AgentUiKt.subtextColor(composer), 0.0F, 8,
                                j0.p_2.a(1, AgentUiKt.outlineColor(composer)),
                                x1.i_2.c(-1654622244, new DeleteConfirmDialogContent(colors, this.title, message,
                                        onConfirm, onDismiss, confirmLabel, 1), composer), composer, 12779526, 16);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            default:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) object;
                    int changedFlags = (Integer) object1;
                    if (composer.shouldExecute((changedFlags & 3) != 2, changedFlags & 1)) {
                        float padding = 26;
                        // Three sides get 26 of padding and the last gets 18.
                        d2.r_2 contentModifier = p0.f_2.G(modifier, padding, padding, padding, 18);
                        p0.i_2 spacing = p0.k_2.g(16);
                        d2.h_2 centerHorizontally = d2.c_2.B;
                        // Content items are spaced 16 apart and centred horizontally. The buttons
                        // column below uses a spacing of 4.
                        p0.x_2 columnMeasurePolicy = p0.w_2.a(spacing, centerHorizontally, composer, 6);
                        int rawHash = Long.hashCode(composer.getCompositeKeyHashCode());
                        p1.i1_2 scope = composer.getCurrentCompositionLocalMap();
                        d2.r_2 materializedModifier = d2.a_2.c(contentModifier, composer);
                        d3.f_2 measure = d3.g_2.b;
                        // Two nodes are opened here and for the buttons column. They are closed by
                        // the two p(true) calls at the end, inner first.
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(measure);
                        } else {
                            composer.useNode();
                        }
                        d3.e_2 setMeasurePolicy = d3.g_2.f;
                        p1.q_2.M(setMeasurePolicy, columnMeasurePolicy, composer);
                        d3.e_2 setLocalMap = d3.g_2.e;
                        p1.q_2.M(setLocalMap, scope, composer);
                        Integer boxedHash = rawHash;
                        d3.e_2 setKeyHash = d3.g_2.g;
                        p1.q_2.A(composer, boxedHash, setKeyHash);
                        d3.d_2 keyHashUpdate = d3.g_2.h;
                        p1.q_2.I(composer, keyHashUpdate);
                        d3.e_2 setModifier = d3.g_2.d;
                        p1.q_2.M(setModifier, materializedModifier, composer);
                        q2.f_2 icon = IconsKt.dialogIcon();
                        d2.r_2 iconModifier = p0.g2_2.m(modifier, 30);
                        DialogColors colors = this.colors;
                        l1.i1_2.b(icon, null, iconModifier, colors.iconTint, composer, 432, 0);
                        p1.s2_2 theme = l1.r6_2.a;
                        o3.p0_2 titleStyle = ((l1.q6_2) composer.consume(theme)).e;
                        long titleColor = AgentUiKt.subtextColor(composer);
                        Object titleSemantics = composer.rememberedValue();
                        // TitleSemantics is created only when the value read back equals androidx.compose.runtime.Composer.Companion.getEmpty().
                        // Otherwise that value is used as is.
                        if (titleSemantics == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                            titleSemantics = new TitleSemantics(0);
                            composer.updateRememberedValue(titleSemantics);
                        }
                        d2.r_2 titleModifier = l3.q_2.b(modifier, false, (dk.c_2) titleSemantics);
                        l1.f6_2.b(this.title, titleModifier, titleColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                                titleStyle, composer, 0, 0, 131064);
                        long messageColor = AgentUiKt.secondaryTextColor(composer);
                        o3.p0_2 messageStyle = o3.p0_2.a(((l1.q6_2) composer.consume(theme)).j, 0L, 0L, null, null, 0L,
                                null, nm.b_2.v(26), null, null, 16646143);
                        l1.f6_2.b(message, null, messageColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                                messageStyle, composer, 0, 0, 131066);
                        p0.x_2 buttonsMeasurePolicy = p0.w_2.a(p0.k_2.g(4), centerHorizontally, composer, 6);
                        int buttonsHash = Long.hashCode(composer.getCompositeKeyHashCode());
                        p1.i1_2 buttonsScope = composer.getCurrentCompositionLocalMap();
                        d2.r_2 buttonsModifier = d2.a_2.c(modifier, composer);
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(measure);
                        } else {
                            composer.useNode();
                        }
                        p1.q_2.M(setMeasurePolicy, buttonsMeasurePolicy, composer);
                        p1.q_2.M(setLocalMap, buttonsScope, composer);
                        ComposeHelpers.render(buttonsHash, composer, setKeyHash, composer, keyHashUpdate);
                        p1.q_2.M(setModifier, buttonsModifier, composer);
                        x0.d_2 buttonShape = x0.e_2.a;
                        p0.u1_2 buttonDefaults = l1.t.a;
                        // Only the confirm button takes its colours from colors. The dismiss
                        // button uses the default styling.
                        l1.s_2 confirmColors = l1.t.a(colors.confirmContainerColor, colors.confirmContentColor, 0L,
                                0L, composer, 12);
                        d2.r_2 fullWidth = p0.g2_2.e(modifier, 1.0F);
                        float buttonHeight = 48;
                        // The confirm button is full width, 48 tall and tagged "confirm.delete".
                        // Its text comes from confirmLabel, so the caller sets the wording.
                        d2.r_2 confirmModifier = e3.j0_2.t(p0.g2_2.i(fullWidth, buttonHeight, 0.0F, 2),
                                "confirm.delete");
                        x1.d_2 confirmContent = x1.i_2.c(-310433096, new TextContent(confirmLabel, 6), composer);
                        l1.x3.b(onConfirm, confirmModifier, false, buttonShape, confirmColors, null, null, null,
                                confirmContent, composer, 805306416, 484);
                        d2.r_2 dismissModifier = p0.g2_2.i(p0.g2_2.e(modifier, 1.0F), buttonHeight, 0.0F, 2);
                        x1.d_2 dismissContent = ChatInputState.Dismiss;
                        l1.x3.l(onDismiss, dismissModifier, false, null, null, null, dismissContent, composer,
                                805306416, 508);
                        composer.endNode();
                        composer.endNode();
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }
}
