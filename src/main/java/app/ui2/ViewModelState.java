/*
 * Groups UI state that is observable in snapshots: a list scroll state starting at index 0, a
 * progress source at 0, two snapshot maps keyed by id, a nullable text state, and a derived state.
 */
package app.ui2;

import app.compose.ComposeUtils;

import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.MutableState;
import app.compose.RangeSource;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import app.tasks.SwitchCallable;
import androidx.compose.foundation.lazy.LazyListState;

public final class ViewModelState {
    public final LazyListState listState = new LazyListState(0);
    public final RangeSource progress = new RangeSource(0.0F);
    public final SnapshotStateMap selectedIds = new SnapshotStateMap();
    public final SnapshotStateMap removedIds = new SnapshotStateMap();
    public final MutableState textState = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
    /**
     * The callable is given this holder, so the derived value can read the states declared above
     * and update when they change.
     */
    public final State snapshotHolder = ComposeUtils.derivedStateOf(new SwitchCallable(this, 29));
}
