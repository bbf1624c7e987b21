package app.ui2;

import java.util.LinkedHashMap;

/**
 * Each kind selects one fixed result. The instance holds no other state, so two instances with the
 * same kind always behave alike.
 */
public final class ConstantSupplier implements kotlin.jvm.functions.Function0 {
    public final int kind;

    public ConstantSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 28 are listed. Any other value, negative ones included, falls to the default
        // branch and returns FALSE.
        int i = this.kind;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // Unused reads of static fields below initialise their classes.
        switch (i) {
            case 0:
                p1.s2_2 chatThemeKey = RouteDefaults.defaultRouteLocal;
                return Boolean.FALSE;
            case 1:
                // Kinds 1, 2, 3 and 10 call p1.q_2.E on every invoke and differ only in the
                // initial value passed.
                return p1.q_2.E(Boolean.FALSE);
            case 2:
                return p1.q_2.E("");
            case 3:
                return p1.q_2.E(0);
            case 4:
                float f = SessionScreensKt.ContentPadding;
                return unit;
            case 5:
                p1.z semanticsKey = MarkdownUtils.markdownStyleLocal;
                return null;
            case 6:
                p1.z semanticsKey2 = MarkdownUtils.markdownStyleLocal;
                return unit;
            case 7:
                return unit;
            case 8:
                // Kinds 8, 15, 16, 18 and 28 build a new object on each call, so results are never
                // the same instance.
                return new r0.u_2(0, 0);
            case 9:
                LinkedHashMap linkedHashMap = FormComponents.caches;
                return unit;
            case 10:
                return p1.q_2.E(null);
            case 11:
                // Kind 11 returns LightColors itself. Kind 12 only reads it and returns unit.
                return AgentUiKt.LightColors;
            case 12:
                ImpoColors impoColors = AgentUiKt.LightColors;
                return unit;
            case 13:
                // Kind 13 is the only kind with a side effect: every invoke resets the notifier.
                MessageNotifications.getNotifier().reset();
                return unit;
            case 14:
                p1.z semanticsKey3 = j0.b1_2.a;
                return j0.j0_2.a;
            case 15:
                return new j0.n1_2();
            case 16:
                return new j0.w1_2(0);
            case 17:
                wk.e_2 signInKey = ok.k0_2.a;
                return wk.d_2.c;
            case 18:
                return new j1.z0_2(1L);
            case 19:
                p1.z semanticsKey4 = j1.a1_2.a;
                return null;
            case 20:
                return j1.t1_2.b;
            case 21:
                p1.z semanticsKey5 = k9.a_2.a;
                return null;
            case 22:
                float f2 = l0.i0_2.a;
                return Boolean.TRUE;
            case 23:
                float f3 = l0.i0_2.a;
                return unit;
            case 24:
                float f4 = l1.j_2.a;
                return l1.v0_2.a;
            case 25:
                return l1.o0_2.e();
            case 26:
                p1.s2_2 chatThemeKey3 = l1.o0_2.a;
                return Boolean.TRUE;
            case 27:
                b3.k_2 functionKey = l1.q1_2.a;
                return Boolean.TRUE;
            case 28:
                return new a4.f_2(48);
            default:
                p1.s2_2 chatThemeKey4 = l1.s1_2.a;
                return Boolean.FALSE;
        }
    }
}
