/*
 * Holds one boolean in a Compose snapshot MutableState that uses structural equality and starts at
 * the constructor's value.
 */
package app.ui2;

import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.MutableState;

public final class BooleanStateHolder {
    public final MutableState state;

    public BooleanStateHolder(boolean z) {
        this.state = SnapshotStateKt.mutableStateOf(z, SnapshotStateKt.structuralEqualityPolicy());
    }
}
