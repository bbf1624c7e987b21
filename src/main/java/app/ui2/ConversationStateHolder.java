/*
 * Holds an observable snapshot state that starts at null with structural equality, plus a plain
 * nullable count that snapshots do not track.
 */
package app.ui2;

import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.MutableState;

public final class ConversationStateHolder {
    public final MutableState state = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
    public Integer count;
}
