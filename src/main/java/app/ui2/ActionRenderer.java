/*
 * Renders one of five composables from a single object. kind picks the branch in invoke, which
 * casts the stored Object fields back to that branch's parameter types. It then calls the
 * composable with the composer passed in. Three constructors fix kind to 0, 1 or 2 and store their
 * arguments in the fields those branches read. The first constructor takes kind from its caller
 * and stores an onClick, modifier and content in the slots read by kind 3 and the default branch.
 * The same field holds different things per kind: target is a label for kinds 0 and 1, a value for
 * kind 2 and a modifier otherwise.
 */
package app.ui2;

public final class ActionRenderer implements dk.e_2 {
    /**
     * Branch selector for invoke: 0, 1, 2 and 3 have their own cases, and any other value falls to
     * the default branch.
     */
    public final int kind;
    public final Object action;
    public final Object target;
    public final boolean flag;
    public final Object option;
    public final Object state;
    public final pj.e_2 callback;
    /**
     * Handed back to the composable with bit 0 forced on, so a stored value of 0 reaches
     * updateChangedFlags as 1.
     */
    public final int changed;
    /**
     * Passed to each composable unchanged, unlike changed.
     */
    public final int defaultMask;

    /**
     * Stores onClick in action, modifier in target and content in callback, the slots that both
     * kind 3 and the default branch read. Kind 3 reads option and state as shape and colors, but
     * the default branch reads them as colors and shape, so callers must order them for the kind
     * they pass.
     */
    public ActionRenderer(dk.a_2 onClick, d2.r_2 modifier, boolean flag, Object option, Object state, dk.e_2 content, int changed, int defaultMask, int kind) {
        this.kind = kind;
        action = onClick;
        target = modifier;
        this.flag = flag;
        this.option = option;
        this.state = state;
        callback = content;
        this.changed = changed;
        this.defaultMask = defaultMask;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (kind) {
            case 0:
                {
                    String label = (String) this.target;
                    InputOptions options = (InputOptions) this.state;
                    dk.c_2 onValueChange = (dk.c_2) this.callback;
                    dk.a_2 onClear = (dk.a_2) this.action;
                    String hint = (String) this.option;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    InputFields.LabeledInput(label, flag, options, onValueChange, onClear, hint, composer, changedFlags, defaultMask);
                    break;
                }
            case 1:
                {
                    app.model2.EditableValue value = (app.model2.EditableValue) this.state;
                    dk.c_2 onChange = (dk.c_2) this.callback;
                    String label = (String) this.target;
                    dk.c_2 onSubmit = (dk.c_2) this.action;
                    String hint = (String) this.option;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    ContextUtils.EditableField(value, flag, onChange, label, onSubmit, hint, composer, changedFlags, defaultMask);
                    break;
                }
            case 2:
                {
                    String value = (String) this.target;
                    dk.c_2 onValueChange = (dk.c_2) this.callback;
                    String label = (String) this.option;
                    d2.r_2 modifier = (d2.r_2) this.state;
                    String hint = (String) this.action;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    FormFields.TextInput(value, onValueChange, label, modifier, flag, hint, composer, changedFlags, defaultMask);
                    break;
                }
            case 3:
                {
                    dk.a_2 onClick = (dk.a_2) this.action;
                    d2.r_2 modifier = (d2.r_2) this.target;
                    k2.n0_2 shape = (k2.n0_2) this.option;
                    l1.e1_2 colors = (l1.e1_2) this.state;
                    x1.d_2 content = (x1.d_2) this.callback;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    l1.x3.d(onClick, modifier, flag, shape, colors, content, composer, changedFlags, defaultMask);
                    break;
                }
            default:
                {
                    dk.a_2 onClick = (dk.a_2) this.action;
                    d2.r_2 modifier = (d2.r_2) this.target;
                    l1.e1_2 colors = (l1.e1_2) this.option;
                    k2.n0_2 shape = (k2.n0_2) this.state;
                    dk.e_2 content = (dk.e_2) this.callback;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    l1.x3.f(onClick, modifier, flag, colors, shape, content, composer, changedFlags, defaultMask);
                    break;
                }
        }
        return pj.b0_2.a;
    }

    /**
     * Kind 1 constructor: each argument goes to the field that branch 1 casts back to the same
     * type, so swapping these assignments would make invoke throw ClassCastException.
     */
    public ActionRenderer(app.model2.EditableValue state, boolean flag, dk.c_2 callback, String target, dk.c_2 action, String option, int changed, int defaultMask) {
        kind = 1;
        this.state = state;
        this.flag = flag;
        this.callback = callback;
        this.target = target;
        this.action = action;
        this.option = option;
        this.changed = changed;
        this.defaultMask = defaultMask;
    }

    /**
     * Kind 2 constructor: the hint string is kept in action and the modifier in state, which are
     * the slots branch 2 reads them from.
     */
    public ActionRenderer(String target, dk.c_2 callback, String option, d2.r_2 state, boolean flag, String action, int changed, int defaultMask) {
        kind = 2;
        this.target = target;
        this.callback = callback;
        this.option = option;
        this.state = state;
        this.flag = flag;
        this.action = action;
        this.changed = changed;
        this.defaultMask = defaultMask;
    }

    /**
     * Kind 0 constructor: the label goes to target and the hint to option, matching the casts in
     * branch 0.
     */
    public ActionRenderer(String target, boolean flag, InputOptions state, dk.c_2 callback, dk.a_2 action, String option, int changed, int defaultMask) {
        kind = 0;
        this.target = target;
        this.flag = flag;
        this.state = state;
        this.callback = callback;
        this.action = action;
        this.option = option;
        this.changed = changed;
        this.defaultMask = defaultMask;
    }
}
