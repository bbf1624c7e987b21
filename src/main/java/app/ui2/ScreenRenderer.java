/*
 * Renders one of eight composables chosen by kind, reading its inputs from four shared slots:
 * subject, handler, flag and extra. Their types differ per kind and are cast back in invoke. Kinds
 * 0, 2, 3 and 6 and the default branch call a composable directly with a fixed flag constant.
 * Kinds 1, 4 and 5 check the incoming flags and skip through skipToGroupEnd when allowed;
 * otherwise they build their own UI and remember click or dismiss actions in the composer until
 * their keys change. Each constructor fixes kind, except one that takes it from the caller.
 */
package app.ui2;

import android.content.Context;

import app.model2.ItemEntry;

import java.time.ZoneId;

public final class ScreenRenderer implements dk.e_2 {
    /**
     * 0 is ConfirmDialog, 1 a modal sheet, 2 ItemCard, 3 DateRow, 4 a TextLink plus content, 5 a
     * notifications warning and 6 ActionRow. 7 and any other value reach the IconToggle default.
     */
    public final int kind;
    /**
     * The main value: text, sheet content, item, date, label, launcher or icon, depending on kind.
     */
    public final Object subject;
    /**
     * Callback or context for the kind, cast in invoke to dk.a_2, dk.c_2, dk.e_2 or Context.
     */
    public final Object handler;
    public final boolean flag;
    /**
     * Third slot: a dismiss callback, visible state, modifier, zone or content, depending on kind.
     */
    public final Object extra;

    /**
     * Kind 1: compact is kept in flag and drives both the sheet height and the style in invoke.
     */
    public ScreenRenderer(app.model2.SheetContent sheetContent, dk.e_2 content, boolean compact, p1.t0_2 visibleState) {
        kind = 1;
        this.subject = sheetContent;
        handler = content;
        this.flag = compact;
        extra = visibleState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                {
                    String text = (String) this.subject;
                    dk.a_2 onConfirm = (dk.a_2) handler;
                    dk.a_2 onDismiss = (dk.a_2) extra;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    // Fixed flags of 1; the incoming second argument is only cast.
                    int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                    DialogComponents.ConfirmDialog(this.flag, text, onConfirm, onDismiss, composer, changedFlags);
                    break;
                }
            case 1:
                {
                    app.model2.SheetContent sheetContent = (app.model2.SheetContent) this.subject;
                    dk.e_2 content = (dk.e_2) handler;
                    p1.t0_2 visibleState = (p1.t0_2) extra;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int changed = (Integer) changedArg;
                    // Runs the body unless the incoming low two bits equal 2 and the composer can
                    // skip: changed 2 may skip, while changed 3 runs.
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        boolean compact = this.flag;
                        // compact true gives 480 and false gives 1440; this and the matching style
                        // go straight to ModalSheet.
                        int height = compact ? 480 : 1440;
                        b3.x0_2 style = compact ? b3.h_2.a : b3.h_2.b;
                        // The non-short-circuit | makes composer.g and composer.f both run on
                        // every pass. The StateSetter is rebuilt when either reports a change or
                        // nothing is stored yet (androidx.compose.runtime.Composer.Companion.getEmpty()). It is then stored with n0, so later
                        // passes reuse it.
                        boolean invalid = composer.changed(compact) | composer.changed(visibleState);
                        Object onDismiss = composer.rememberedValue();
                        if (invalid || onDismiss == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                            onDismiss = new StateSetter(0, visibleState, compact);
                            composer.updateRememberedValue(onDismiss);
                        }
                        // The remembered StateSetter, built from visibleState and compact, is
                        // passed as the dismiss callback; the fourth argument is fixed to true.
                        BottomSheets.ModalSheet(sheetContent, content, height, true, null, null, style, null, (dk.c_2) onDismiss, null, composer, 3072, 688);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return pj.b0_2.a;
                }
            case 2:
                {
                    ItemEntry item = (ItemEntry) this.subject;
                    dk.c_2 onClick = (dk.c_2) handler;
                    d2.r_2 modifier = (d2.r_2) extra;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                    DialogComponents.ItemCard(item, onClick, modifier, this.flag, composer, changedFlags);
                    break;
                }
            case 3:
                {
                    DateItem date = (DateItem) this.subject;
                    ZoneId zone = (ZoneId) extra;
                    dk.a_2 onClick = (dk.a_2) handler;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                    // The modifier argument is always d2.o_2.a here, because kind 3 keeps the zone
                    // in extra instead of a modifier.
                    DateViews.DateRow(date, zone, this.flag, onClick, d2.o_2.a, composer, changedFlags);
                    break;
                }
            case 4:
                {
                    String label = (String) this.subject;
                    dk.a_2 onClick = (dk.a_2) handler;
                    x1.d_2 content = (x1.d_2) extra;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int changed = (Integer) changedArg;
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        // Outer node setup: its measure policy, composition locals, key hash and
                        // modifier are computed first, then written to the node once it is created
                        // or reused.
                        d2.r_2 rootModifier = p0.f_2.u(p0.f_2.J(p0.g2_2.c));
                        p0.g_2 arrangement = p0.k_2.c;
                        d2.h_2 alignment = d2.c_2.B;
                        p0.x_2 measurePolicy = p0.w_2.a(arrangement, alignment, composer, 0);
                        // Long.hashCode folds the 64-bit composite key into the int that the node
                        // stores.
                        int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                        p1.i1_2 locals = composer.getCurrentCompositionLocalMap();
                        d2.r_2 materialized = d2.a_2.c(rootModifier, composer);
                        d3.h_2.e_3.getClass();
                        d3.f_2 constructor = d3.g_2.b;
                        // createNode runs only while the composer is inserting new content; on
                        // later passes useNode picks up the existing node, so the setters below
                        // update it in place. Each startReusableNode here is matched by one of the
                        // two endNode calls at the end.
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(constructor);
                        } else {
                            composer.useNode();
                        }
                        d3.e_2 setMeasurePolicy = d3.g_2.f;
                        p1.q_2.M(setMeasurePolicy, measurePolicy, composer);
                        d3.e_2 setLocals = d3.g_2.e;
                        p1.q_2.M(setLocals, locals, composer);
                        Integer keyHashValue = keyHash;
                        d3.e_2 setKeyHash = d3.g_2.g;
                        p1.q_2.A(composer, keyHashValue, setKeyHash);
                        d3.d_2 applyKeyHash = d3.g_2.h;
                        p1.q_2.I(composer, applyKeyHash);
                        d3.e_2 setModifier = d3.g_2.d;
                        p1.q_2.M(setModifier, materialized, composer);
                        boolean enabled = this.flag;
                        // The non-short-circuit | asks the composer about both keys on every pass,
                        // keeping its slot reads in order. A new ToggleAction is built only when
                        // enabled or onClick changed, or when nothing is stored yet.
                        boolean invalid = composer.changed(enabled) | composer.changed(onClick);
                        Object clickAction = composer.rememberedValue();
                        if (invalid || clickAction == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                            clickAction = new ToggleAction(enabled, onClick, 3);
                            composer.updateRememberedValue(clickAction);
                        }
                        // The link sits in the outer node, ahead of the inner scrolling node.
                        Controls.TextLink(label, (dk.a_2) clickAction, null, null, composer, 0, 26);
                        p0.y_2 columnScope = p0.y_2.a;
                        // Inner node modifier: scrolling wraps the inset, then padding is applied
                        // using FormFields.sidePadding twice together with 18 and 30.
                        d2.r_2 scrollModifier = j0.p_2.t(ContextUtils.insetModifier(columnScope.a(d2.o_2.a, true), 0.0F, 3), j0.p_2.s(composer), false, true);
                        float padding = FormFields.sidePadding;
                        d2.r_2 paddedModifier = p0.f_2.G(scrollModifier, padding, 18, padding, 30);
                        p0.x_2 bodyPolicy = p0.w_2.a(p0.k_2.g(FormFields.itemSpacing), alignment, composer, 6);
                        int bodyKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                        p1.i1_2 bodyLocals = composer.getCurrentCompositionLocalMap();
                        d2.r_2 bodyModifier = d2.a_2.c(paddedModifier, composer);
                        // Second node, nested in the first and using the same constructor and
                        // setters; hg.d_2.w below takes the key hash and applyKeyHash for it.
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(constructor);
                        } else {
                            composer.useNode();
                        }
                        p1.q_2.M(setMeasurePolicy, bodyPolicy, composer);
                        p1.q_2.M(setLocals, bodyLocals, composer);
                        hg.d_2.w(bodyKeyHash, composer, setKeyHash, composer, applyKeyHash);
                        p1.q_2.M(setModifier, bodyModifier, composer);
                        // The caller's content fills the inner node. The first endNode then closes
                        // the inner node and the second closes the outer one, so the order must
                        // mirror the two starts.
                        content.b(columnScope, composer, 6);
                        composer.endNode();
                        composer.endNode();
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return pj.b0_2.a;
                }
            case 5:
                {
                    m.i_2 launcher = (m.i_2) this.subject;
                    Context context = (Context) handler;
                    p1.t0_2 state = (p1.t0_2) extra;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int changed = (Integer) changedArg;
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        boolean useLauncher = this.flag;
                        p1.e_2 empty = androidx.compose.runtime.Composer.Companion.getEmpty();
                        if (useLauncher) {
                            // Each branch opens a group with its own key, so toggling useLauncher
                            // swaps groups and each branch's remembered action stays separate,
                            // instead of one being read as the other.
                            composer.startReplaceGroup(-918065062);
                            // changedInstance compares the launcher by identity; a new
                            // LauncherAction is made only for a different launcher or an empty
                            // slot.
                            boolean invalid = composer.changedInstance(launcher);
                            Object onClick = composer.rememberedValue();
                            if (invalid || onClick == empty) {
                                onClick = new LauncherAction(launcher, 4);
                                composer.updateRememberedValue(onClick);
                            }
                            FormComponents.WarningBanner("Notifications are off on this phone. Enable notifications", (dk.a_2) onClick, null, false,
                                    0L, true, 0, composer, 196614, 92);
                            composer.endReplaceGroup();
                        } else {
                            composer.startReplaceGroup(-918059136);
                            // Rebuilt when a different context instance arrives or nothing is
                            // stored; state is handed to SettingsAction at that build.
                            boolean invalid = composer.changedInstance(context);
                            Object onClick = composer.rememberedValue();
                            if (invalid || onClick == empty) {
                                onClick = new SettingsAction(context, state, 5);
                                composer.updateRememberedValue(onClick);
                            }
                            FormComponents.WarningBanner("Notifications are off on this phone. Open notification settings", (dk.a_2) onClick, null,
                                    false, 0L, true, 0, composer, 196614, 92);
                            composer.endReplaceGroup();
                        }
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return pj.b0_2.a;
                }
            case 6:
                {
                    String text = (String) this.subject;
                    dk.a_2 onClick = (dk.a_2) handler;
                    d2.r_2 modifier = (d2.r_2) extra;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    // ActionRow and IconToggle get the fixed constants 385 and 24625 instead of 1.
                    int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(385);
                    FormComponents.ActionRow(text, onClick, modifier, this.flag, composer, changedFlags);
                    break;
                }
            default:
                {
                    q2.f_2 icon = (q2.f_2) this.subject;
                    dk.a_2 onClick = (dk.a_2) handler;
                    d2.r_2 modifier = (d2.r_2) extra;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(24625);
                    Controls.IconToggle(icon, this.flag, onClick, modifier, composer, changedFlags);
                    break;
                }
        }
        return pj.b0_2.a;
    }

    /**
     * Kind 3: the zone goes in extra and onClick in handler, the slots branch 3 reads.
     */
    public ScreenRenderer(DateItem date, ZoneId zone, boolean flag, dk.a_2 onClick, int changed) {
        kind = 3;
        this.subject = date;
        extra = zone;
        this.flag = flag;
        handler = onClick;
    }

    /**
     * The caller chooses kind; the handler is stored as given and cast in invoke, to dk.c_2 for
     * kind 2 and to dk.a_2 for kind 6.
     */
    public ScreenRenderer(Object subject, pj.e_2 handler, d2.r_2 modifier, boolean flag, int changed, int kind) {
        this.kind = kind;
        this.subject = subject;
        this.handler = handler;
        extra = modifier;
        this.flag = flag;
    }

    /**
     * Kind 4: content goes in extra and is given the scope inside the inner layout node.
     */
    public ScreenRenderer(String label, boolean flag, dk.a_2 onClick, x1.d_2 content) {
        kind = 4;
        this.subject = label;
        this.flag = flag;
        handler = onClick;
        extra = content;
    }

    /**
     * Kind 7, served by the default branch.
     */
    public ScreenRenderer(q2.f_2 icon, boolean flag, dk.a_2 onClick, d2.r_2 modifier, int changed) {
        kind = 7;
        this.subject = icon;
        this.flag = flag;
        handler = onClick;
        extra = modifier;
    }

    /**
     * Kind 0: onConfirm goes in handler and onDismiss in extra.
     */
    public ScreenRenderer(boolean flag, String text, dk.a_2 onConfirm, dk.a_2 onDismiss, int changed) {
        kind = 0;
        this.flag = flag;
        this.subject = text;
        handler = onConfirm;
        extra = onDismiss;
    }

    /**
     * Kind 5: flag chooses between the launcher action and the settings action in invoke.
     */
    public ScreenRenderer(boolean flag, m.i_2 launcher, Context context, p1.t0_2 state) {
        kind = 5;
        this.flag = flag;
        this.subject = launcher;
        handler = context;
        extra = state;
    }
}
