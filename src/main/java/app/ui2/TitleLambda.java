/*
 * Replays ChatFormatter.renderTitle with the captured app state, colour and four callbacks, so the
 * title can be composed again with only a Composer.
 */
package app.ui2;

import app.core.AppState;

public final class TitleLambda implements kotlin.jvm.functions.Function2 {
    public final AppState state;
    public final long color;
    public final kotlin.jvm.functions.Function0 onBrowse;
    public final kotlin.jvm.functions.Function0 onFilterChange;
    public final kotlin.jvm.functions.Function2 onEpisodeClick;
    public final kotlin.jvm.functions.Function1 onStopListening;
    public final int changed;

    public TitleLambda(AppState appState, long j, kotlin.jvm.functions.Function0 action, kotlin.jvm.functions.Function0 action2, kotlin.jvm.functions.Function2 function2, kotlin.jvm.functions.Function1 function1, int i) {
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
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).intValue();
        // The composer's own mask argument is ignored. The stored changed value gets bit 0 ORed in
        // before updateChangedFlags; for example, a stored 6 becomes 7 before adjustment.
        int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // The callbacks go in field order onBrowse, onFilterChange, onEpisodeClick,
        // onStopListening, matching the constructor's parameter order.
        ChatFormatter.renderTitle(this.state, this.color, this.onBrowse, this.onFilterChange, this.onEpisodeClick, this.onStopListening, composer, changedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
