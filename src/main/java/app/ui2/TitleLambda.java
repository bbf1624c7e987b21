package app.ui2;

import app.core.AppState;

public final class TitleLambda implements dk.e_2 {
    public final AppState state;
    public final long color;
    public final dk.a_2 onBrowse;
    public final dk.a_2 onFilterChange;
    public final dk.e_2 onEpisodeClick;
    public final dk.c_2 onStopListening;
    public final int changed;

    public TitleLambda(AppState appState, long j, dk.a_2 action, dk.a_2 action2, dk.e_2 function2, dk.c_2 function1, int i) {
        this.state = appState;
        this.color = j;
        this.onBrowse = action;
        this.onFilterChange = action2;
        this.onEpisodeClick = function2;
        this.onStopListening = function1;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        p1.p_2 composer = (p1.p_2) obj;
        ((Integer) obj2).intValue();
        // The incoming Integer is only unboxed, never used. The stored changed value, with bit 0
        // forced on, goes through P, so a null argument throws here.
        int changedFlags = p1.q_2.P(this.changed | 1);
        ChatFormatter.renderTitle(this.state, this.color, this.onBrowse, this.onFilterChange, this.onEpisodeClick, this.onStopListening, composer, changedFlags);
        return pj.b0_2.a;
    }
}
