package app.ui2;

import app.model2.EchoSession;

/**
 * Replays one composable call later. Kind 0 renders a partial notice, kind 1 a status text, and
 * any other kind calls jc.f0_2.a.
 */
public final class DeferredCall2 implements dk.e_2 {
    public final int kind;
    public final Object target;
    public final boolean flag;
    public final int changedBits;
    public final int defaultBits;

    public DeferredCall2(Object target, boolean z, int i, int i2, int i3) {
        this.kind = i3;
        this.target = target;
        this.flag = z;
        this.changedBits = i;
        this.defaultBits = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // The cast throws ClassCastException unless target matches the kind chosen at
                // construction.
                EchoSession echoSession = (EchoSession) this.target;
                p1.p_2 composer = (p1.p_2) obj;
                ((Integer) obj2).getClass();
                // Bit 0 of changedBits is forced on before the value goes through p1.q_2.P. For
                // example, 4 becomes 5.
                int changed = p1.q_2.P(this.changedBits | 1);
                SessionScreensKt.renderPartialNotice(echoSession, this.flag, composer, changed, this.defaultBits);
                break;
            case 1:
                String text = (String) this.target;
                p1.p_2 composer2 = (p1.p_2) obj;
                ((Integer) obj2).getClass();
                int changed2 = p1.q_2.P(this.changedBits | 1);
                AgentUiKt.StatusText(text, this.flag, composer2, changed2, this.defaultBits);
                break;
            default:
                dk.a_2 target = (dk.a_2) this.target;
                p1.p_2 composer3 = (p1.p_2) obj;
                ((Integer) obj2).getClass();
                int changed3 = p1.q_2.P(this.changedBits | 1);
                jc.f0_2.a(this.flag, target, composer3, changed3, this.defaultBits);
                break;
        }
        return pj.b0_2.a;
    }

    /**
     * This constructor always sets kind 2, which reaches the default branch, so target must be a
     * dk.a_2.
     */
    public DeferredCall2(boolean flag, dk.a_2 function0, int i, int i2) {
        this.kind = 2;
        this.flag = flag;
        this.target = function0;
        this.changedBits = i;
        this.defaultBits = i2;
    }
}
