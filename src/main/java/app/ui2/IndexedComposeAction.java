package app.ui2;

/**
 * Variants 0–4 go to ContextUtils, 5 and 6 to FormComponents, and any other value, negatives
 * included, to SectionLabel. Each passes P(changed | 1) first and passes defaults unchanged.
 */
public final class IndexedComposeAction implements dk.e_2 {
    public final int variant;
    public final d2.r_2 modifier;
    public final String text;
    public final int changed;
    public final int defaults;

    /**
     * Always builds variant 2. Parameters run changed, defaults, modifier, text, while the
     * five-argument constructor starts with text and modifier. changed and defaults are both int,
     * so swapping them compiles silently.
     */
    public IndexedComposeAction(int changed, int defaults, d2.r_2 modifier, String text) {
        this.variant = 2;
        this.modifier = modifier;
        this.text = text;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        switch (this.variant) {
            case 0: {
                p1.p_2 composer = (p1.p_2) composerObj;
                ((Integer) changedObj).intValue();
                ContextUtils.renderItem0(p1.q_2.P(this.changed | 1), this.defaults, this.modifier, this.text, composer);
                return pj.b0_2.a;
            }
            case 1: {
                p1.p_2 composer = (p1.p_2) composerObj;
                ((Integer) changedObj).intValue();
                ContextUtils.renderItem1(p1.q_2.P(this.changed | 1), this.defaults, this.modifier, this.text, composer);
                return pj.b0_2.a;
            }
            case 2: {
                p1.p_2 composer = (p1.p_2) composerObj;
                ((Integer) changedObj).intValue();
                ContextUtils.renderItem2(p1.q_2.P(this.changed | 1), this.defaults, this.modifier, this.text, composer);
                return pj.b0_2.a;
            }
            case 3: {
                p1.p_2 composer = (p1.p_2) composerObj;
                ((Integer) changedObj).intValue();
                ContextUtils.renderItem3(p1.q_2.P(this.changed | 1), this.defaults, this.modifier, this.text, composer);
                return pj.b0_2.a;
            }
            case 4: {
                p1.p_2 composer = (p1.p_2) composerObj;
                ((Integer) changedObj).intValue();
                ContextUtils.renderItem4(p1.q_2.P(this.changed | 1), this.defaults, this.modifier, this.text, composer);
                return pj.b0_2.a;
            }
            case 5: {
                p1.p_2 composer = (p1.p_2) composerObj;
                ((Integer) changedObj).intValue();
                FormComponents.renderItem5(p1.q_2.P(this.changed | 1), this.defaults, this.modifier, this.text, composer);
                return pj.b0_2.a;
            }
            case 6: {
                p1.p_2 composer = (p1.p_2) composerObj;
                ((Integer) changedObj).intValue();
                FormComponents.renderItem6(p1.q_2.P(this.changed | 1), this.defaults, this.modifier, this.text, composer);
                return pj.b0_2.a;
            }
            default: {
                p1.p_2 composer = (p1.p_2) composerObj;
                ((Integer) changedObj).intValue();
                AgentUiKt.SectionLabel(p1.q_2.P(this.changed | 1), this.defaults, this.modifier, this.text, composer);
                return pj.b0_2.a;
            }
        }
    }

    /**
     * The variant is taken as given, and an unknown value falls through to SectionLabel.
     */
    public IndexedComposeAction(String text, d2.r_2 modifier, int changed, int defaults, int variant) {
        this.variant = variant;
        this.text = text;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }
}
