/*
 * Forwards a painter, a modifier and an action to one of two composables on invoke. Case 0 calls
 * AiConsentScreenKt.ShowTellMorePrompt with flags built from 385, and any other case calls
 * SessionScreensKt.renderTextButton with flags built from 3121. The constructor used fixes which
 * case runs.
 */
package app.ui2;

/**
 * Shows a prompt and text button for more info
 */
public final class ScreenContentLambda4 implements dk.e_2 {

    public final int caseIndex;
    public final q2.f_2 painter;
    public final d2.r_2 modifier;

    public final dk.a_2 action;

    /**
     * The parameter order painter, modifier, action selects case 0, and the final int is ignored.
     */
    public ScreenContentLambda4(q2.f_2 chatIconPainter, d2.r_2 mod, dk.a_2 action, int i) {
        this.caseIndex = 0;
        this.painter = chatIconPainter;
        this.modifier = mod;
        this.action = action;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        switch (caseIndex) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Number) changed).intValue();
                AiConsentScreenKt.ShowTellMorePrompt(androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(385), modifier, action, composer, painter);
                break;
            default:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                ((Number) changed).intValue();
                SessionScreensKt.renderTextButton(androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(3121), modifier, action, composer2, painter);
                break;
        }
        return pj.b0_2.a;
    }

    /**
     * The parameter order painter, action, modifier selects case 1, and the final int is ignored.
     */
    public ScreenContentLambda4(q2.f_2 painter, dk.a_2 action, d2.r_2 mod, int i) {
        this.caseIndex = 1;
        this.painter = painter;
        this.action = action;
        this.modifier = mod;
    }
}
