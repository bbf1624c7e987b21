/*
 * Supplies one value per kind, chosen on each invoke by a switch over the fixed kind. Some kinds
 * build a new object on every call (mutable states, a LazyListState, a ScrollState, a
 * SelectionRegistrarImpl). Others return a fixed value, a shared instance or a composition local's
 * default read through getDefaultValueHolder$runtime().readValue(null). A few run a side effect
 * and return Unit. Any kind above 28, or below 0, falls to the default branch.
 */
package app.ui2;

import androidx.compose.runtime.CompositionLocal;
import androidx.compose.runtime.SnapshotStateKt;

public final class ConstantSupplier implements kotlin.jvm.functions.Function0 {
    /**
     * Set once in the constructor; it picks the switch branch, so one instance always yields the
     * same kind of value.
     */
    public final int kind;

    public ConstantSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // Unused reads of static fields below initialise their classes.
        switch (i) {
            case 0:
                // Returns a fixed false no matter what the local read above holds.
                androidx.compose.runtime.ProvidableCompositionLocal chatThemeKey = RouteSelectionKt.getDefaultRouteLocal();
                return Boolean.FALSE;
            case 1:
                // Kinds 1, 2, 3 and 10 call mutableStateOf on every invoke and differ only in the
                // initial value passed.
                return SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
            case 2:
                return SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
            case 3:
                return SnapshotStateKt.mutableStateOf(0, SnapshotStateKt.structuralEqualityPolicy());
            case 4:
                // The read of ContentPadding does not change the result, which is Unit.
                float f = SessionScreensKt.ContentPadding;
                return unit;
            case 5:
                // MarkdownUtils.markdownStyleLocal (MarkdownUtils is declared nowhere in the build yet)
                return null;
            case 6:
                // MarkdownUtils.markdownStyleLocal (MarkdownUtils is declared nowhere in the build yet)
                return unit;
            case 7:
                return unit;
            case 8:
                // Each call builds a new LazyListState whose first visible item index and scroll
                // offset are both 0.
                return new androidx.compose.foundation.lazy.LazyListState(0, 0);
            case 9:
                FormComponents formComponents = FormComponents.INSTANCE;
                return unit;
            case 10:
                return SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
            case 11:
                // Returns the shared LightColors instance itself, not a copy, so every caller gets
                // the same object.
                return AgentUiKt.LightColors;
            case 12:
                ImpoColors impoColors = AgentUiKt.LightColors;
                return unit;
            case 13:
                // Resets the notifier each time this kind is invoked, so calling it twice resets
                // twice.
                MessageNotifications.INSTANCE.getNotifier().reset();
                return unit;
            case 14:
                CompositionLocal semanticsKey3 = androidx.compose.foundation.IndicationKt.getLocalIndication();
                // getLocalIndication is called twice; the value returned comes from the second
                // call's default holder.
                return androidx.compose.foundation.IndicationKt.getLocalIndication().getDefaultValueHolder$runtime().readValue(null);
            case 15:
                return androidx.compose.foundation.OverscrollConfiguration_androidKt.getLocalOverscrollConfiguration().getDefaultValueHolder$runtime().readValue(null);
            case 16:
                // A new ScrollState starting at position 0 on every call.
                return new androidx.compose.foundation.ScrollState(0);
            case 17:
                kotlinx.coroutines.CoroutineDispatcher signInKey = kotlinx.coroutines.Dispatchers.getDefault();
                // Returns the IO dispatcher; the Default dispatcher read above does not change the
                // result.
                return kotlinx.coroutines.Dispatchers.getIO();
            case 18:
                return new androidx.compose.foundation.text.selection.SelectionRegistrarImpl();
            case 19:
                CompositionLocal semanticsKey4 = androidx.compose.foundation.text.selection.SelectionRegistrarKt.getLocalSelectionRegistrar();
                return null;
            case 20:
                return androidx.compose.foundation.text.selection.TextSelectionColorsKt.getLocalTextSelectionColors().getDefaultValueHolder$runtime().readValue(null);
            case 21:
                // LocalNavigationEventDispatcherOwner (androidx.navigationevent, not served)
                return null;
            case 22:
                // DragGestureDetectorKt's touch-slop ratio (private to the library)
                return Boolean.TRUE;
            case 23:
                // DragGestureDetectorKt's touch-slop ratio (private to the library)
                return unit;
            case 24:
                CompositionLocal basicAlertDialogOverride = androidx.compose.material3.AlertDialogKt.getLocalBasicAlertDialogOverride();
                // Returns the DefaultBasicAlertDialogOverride singleton, not a value read from the
                // local above.
                return androidx.compose.material3.DefaultBasicAlertDialogOverride.INSTANCE;
            case 25:
                return androidx.compose.material3.ColorSchemeKt.getLocalColorScheme().getDefaultValueHolder$runtime().readValue(null);
            case 26:
                CompositionLocal chatThemeKey3 = androidx.compose.material3.ColorSchemeKt.getLocalColorScheme();
                // Returns a fixed true; the local read above does not change it.
                return Boolean.TRUE;
            case 27:
                CompositionLocal functionKey = androidx.compose.material3.InteractiveComponentSizeKt.getLocalMinimumInteractiveComponentEnforcement();
                return Boolean.TRUE;
            case 28:
                return androidx.compose.material3.InteractiveComponentSizeKt.getLocalMinimumInteractiveComponentSize().getDefaultValueHolder$runtime().readValue(null);
            // Reached by kind 29 and by any other kind without its own case, negative values
            // included.
            default:
                CompositionLocal chatThemeKey4 = androidx.compose.material3.MaterialThemeKt.getLocalUsingExpressiveTheme();
                return Boolean.FALSE;
        }
    }
}
