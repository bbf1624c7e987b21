package app.ui2;

import app.model2.PanelStatus;

/**
 * All three variant branches make the same statusPanel call, so variant has no effect on what is
 * drawn. unusedFlags is ignored and the flags always come from P(1).
 */
public final class StatusPanelRestart implements dk.e_2 {
    public final int variant;
    public final f.c5_2 panelModel;
    public final f.j0_2 panelConfig;
    public final PanelStatus status;
    public final dk.a_2 onAction;

    public StatusPanelRestart(f.c5_2 panelModel, f.j0_2 panelConfig, PanelStatus status, dk.a_2 onAction,
            int unusedFlags, int variant) {
        this.variant = variant;
        this.panelModel = panelModel;
        this.panelConfig = panelConfig;
        this.status = status;
        this.onAction = onAction;
    }

    @Override
    public final Object invoke(Object object, Object object1) {
        switch (variant) {
            case 0:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) object;
                    int updatedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                    ScreenComponentsKt.statusPanel(panelModel, this.panelConfig, status, onAction, composer,
                            updatedFlags);
                    break;
                }
            case 1:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) object;
                    int updatedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                    ScreenComponentsKt.statusPanel(panelModel, this.panelConfig, status, onAction, composer,
                            updatedFlags);
                    break;
                }
            default:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) object;
                    int updatedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                    ScreenComponentsKt.statusPanel(panelModel, this.panelConfig, status, onAction, composer,
                            updatedFlags);
                    break;
                }
        }
        return pj.b0_2.a;
    }
}
