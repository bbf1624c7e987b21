/*
 * Holds every argument of FamilyMapKt.FamilyMapContent and replays them in the same order when
 * invoked with a Composer, so the map content can be recomposed on its own. The changed value
 * given to invoke is discarded, flags are rebuilt from 1, and the trailing argument is 0.
 */
package app.ui2;

import java.time.Instant;
import java.util.List;
import java.util.Map;

public final class ListContentLambda2 implements kotlin.jvm.functions.Function2 {
    public final boolean enabled;
    public final List members;
    public final kotlin.jvm.functions.Function1 onMemberClick;
    public final Map colors;
    public final Map placeNames;
    public final Instant now;
    public final boolean isToday;
    public final boolean showSeen;
    public final boolean showMap;
    public final kotlin.jvm.functions.Function1 onMarkerClick;
    public final kotlin.jvm.functions.Function1 onCameraChange;
    public final kotlin.jvm.functions.Function0 onRecenter;

    /**
     * The final int i is not stored. Several parameters share types: the four booleans and the
     * three Function1 values can only be told apart by position, so a swap compiles and silently
     * rewires flags or callbacks.
     */
    public ListContentLambda2(boolean z, List list, kotlin.jvm.functions.Function1 function1, Map map, Map map2, Instant instant, boolean z2, boolean z3, boolean z4, kotlin.jvm.functions.Function1 function12, kotlin.jvm.functions.Function1 function13, kotlin.jvm.functions.Function0 action, int i) {
        this.enabled = z;
        this.members = list;
        this.onMemberClick = function1;
        this.colors = map;
        this.placeNames = map2;
        this.now = instant;
        this.isToday = z2;
        this.showSeen = z3;
        this.showMap = z4;
        this.onMarkerClick = function12;
        this.onCameraChange = function13;
        this.onRecenter = action;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Number) changed).intValue();
        // Arguments go out in constructor order. isToday, showSeen and showMap are adjacent
        // booleans, and onMarkerClick and onCameraChange are adjacent Function1 values, so only
        // their positions keep them apart.
        FamilyMapKt.FamilyMapContent(
                enabled,
                members,
                onMemberClick,
                colors,
                placeNames,
                now,
                isToday,
                showSeen,
                showMap,
                onMarkerClick,
                onCameraChange,
                onRecenter,
                composer,
                androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1), 0
        );
        return kotlin.Unit.INSTANCE;
    }
}
