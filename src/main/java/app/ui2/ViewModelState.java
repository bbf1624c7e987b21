package app.ui2;

import app.compose.ComposeUtils;
import app.compose.DerivedState;
import app.compose.MutableStateFlow;
import app.compose.RangeSource;
import app.snapshot.SnapshotStateMap;
import app.tasks.SwitchCallable;
import lazy.ListState;

public final class ViewModelState {
    public final ListState listState = new ListState(0);
    public final RangeSource progress = new RangeSource(0.0F);
    public final SnapshotStateMap selectedIds = new SnapshotStateMap();
    public final SnapshotStateMap removedIds = new SnapshotStateMap();
    public final MutableStateFlow textState = ComposeUtils.mutableStateOf(null);
    /**
     * This field is declared last, so the fields above are already set when SwitchCallable
     * receives this instance with case 29.
     */
    public final DerivedState snapshotHolder = ComposeUtils.derivedStateOf(new SwitchCallable(this, 29));
}
