package app.ui2;

/**
 * One class serves two call sites. The constructor that ran sets mode: the state-first constructor
 * sets 0 and the name-first one sets 1.
 */
public final class ActionLambda7 implements dk.e_2 {
    public final int mode;

    public final q2.f_2 state;

    public final String name;

    public final String tag;

    public final dk.a_2 action;

    public final int flags;

    public ActionLambda7(q2.f_2 state, String name, String tag, dk.a_2 action, int flags) {
        this.mode = 0;
        this.state = state;
        this.name = name;
        this.tag = tag;
        this.action = action;
        this.flags = flags;
    }

    public ActionLambda7(String name, String tag, dk.a_2 action, q2.f_2 state, int flags) {
        mode = 1;
        this.name = name;
        this.tag = tag;
        this.action = action;
        this.state = state;
        this.flags = flags;
    }

    /**
     * The Integer argument is only cast-checked and its value is unused. In both modes, flags gets
     * its low bit set before it is forwarded.
     */
    @Override
    public final Object invoke(Object composerArg, Object changed) {
        switch (mode) {
            case 0:
                p1.p_2 composer2 = (p1.p_2) composerArg;
                ((Integer) changed).intValue();
                ReplyActions.showLabeledButton(p1.q_2.P(flags | 1), action, name, tag, composer2, state);
                return pj.b0_2.a;
            default:
                p1.p_2 composer3 = (p1.p_2) composerArg;
                ((Integer) changed).getClass();
                AgentUiKt.InfoCard(p1.q_2.P(flags | 1), action, name, tag, composer3, state);
                return pj.b0_2.a;
        }
    }
}
