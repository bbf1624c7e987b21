package app.ui2;

import app.compose.ComposeUtils;
import app.compose.ObservableState;
import androidx.compose.ui.unit.Dp;

public abstract class ComponentDefaults {
    /**
     * Plain float values rather than shape objects.
     */
    public static final float SmallShape;
    public static final float MediumShape;
    public static final float LargeShape;
    public static final ObservableState Level0;
    public static final ObservableState Active;

    static {
        SmallShape = 150;
        MediumShape = 300;
        LargeShape = 72;
        // Static, so one shared state: Level0 starts at 0 dp and Active starts false for every
        // reader.
        Level0 = ComposeUtils.mutableStateOf(new Dp(0));
        Active = ComposeUtils.mutableStateOf(Boolean.FALSE);
    }
}
