package app.ui2;

/**
 * A three-argument suspending callback. Variant 0 acts on a DragAnchorController; any other
 * variant acts on a dk.c_2.
 */
public final class ValueChangeSuspendLambda extends vj.i_2 implements dk.f_2 {

    public float value;

    public final int variant;

    public final Object target;

    public ValueChangeSuspendLambda(Object obj, tj.c_2 continuation, int i) {
        super(3, continuation);
        this.variant = i;
        this.target = obj;
    }

    @Override // dk.f_2
    public final Object b(Object obj, Object obj2, Object obj3) {
        switch (this.variant) {
            case 0: {
                ok.x_2 scope = (ok.x_2) obj;
                float floatValue = ((Number) obj2).floatValue();
                tj.c_2 continuation = (tj.c_2) obj3;
                ValueChangeSuspendLambda valueChangeSuspendLambda = new ValueChangeSuspendLambda((DragAnchorController) this.target, continuation, 0);
                valueChangeSuspendLambda.value = floatValue;
                pj.b0_2 unit = pj.b0_2.a;
                valueChangeSuspendLambda.p(unit);
                return unit;
            }
            default: {
                ok.x_2 scope = (ok.x_2) obj;
                float floatValue = ((Number) obj2).floatValue();
                tj.c_2 continuation = (tj.c_2) obj3;
                ValueChangeSuspendLambda valueChangeSuspendLambda = new ValueChangeSuspendLambda((dk.c_2) this.target, continuation, 1);
                valueChangeSuspendLambda.value = floatValue;
                pj.b0_2 unit = pj.b0_2.a;
                valueChangeSuspendLambda.p(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object p(Object obj) {
        int i = this.variant;
        pj.b0_2 unit = pj.b0_2.a;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                // pj.a_2.e runs on the incoming value before the target is touched, in both
                // branches.
                pj.a_2.e(obj);
                ((DragAnchorController) obj2).snapToNearest(this.value);
                return unit;
            default:
                pj.a_2.e(obj);
                ((dk.c_2) obj2).invoke(new Float(this.value));
                return unit;
        }
    }
}
