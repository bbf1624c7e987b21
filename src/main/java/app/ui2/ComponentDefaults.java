/*
 * Holds shared UI defaults in static fields: three float sizes and two global snapshot states, one
 * a Dp and one a Boolean that starts false. All are created once, when the class loads.
 */
package app.ui2;

import androidx.compose.animation.core.AnimationVector1D;
import androidx.compose.animation.core.VectorConvertersKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.unit.Dp;

public abstract class ComponentDefaults {
    public static final float SmallShape;
    public static final float MediumShape;
    public static final float LargeShape;
    public static final MutableState Level0;
    public static final MutableState Active;

    static {
        SmallShape = 150;
        MediumShape = 300;
        LargeShape = 72;
        // Passes AnimationVector1D(0f) through the Dp converter, so the state starts at zero Dp.
        // Under structural equality, writing an equal value notifies no readers.
        Level0 = SnapshotStateKt.mutableStateOf(VectorConvertersKt.getVectorConverter(Dp.Companion).getConvertFromVector().invoke(new AnimationVector1D(0f)), SnapshotStateKt.structuralEqualityPolicy());
        Active = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
    }
}
