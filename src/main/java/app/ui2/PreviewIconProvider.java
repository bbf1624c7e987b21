/*
 * Index-keyed factory: one Function0 class whose invoke returns a different value for each index
 * fixed at construction. Most indices yield a new snapshot state with structural equality, seeded
 * with true, false, null, 0, an empty string or a fixed string. Index 8 yields a primitive int
 * state, and indices 3, 5, 12 and 22 return Unit or null. Indices 25 to 28, and any index not
 * listed, build a 24 by 24 vector icon from path strings, all filled with one black brush.
 */
package app.ui2;

import java.util.List;

public final class PreviewIconProvider implements kotlin.jvm.functions.Function0 {
    /**
     * Selects the branch in invoke and never changes, so every call on one instance returns the
     * same kind of value.
     */
    public final int index;

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        int i3 = index;
        // Nothing is cached: each call on a state-returning index creates a new state object, so a
        // caller that needs one shared state must keep the first result itself.
        switch (i3) {
            case 0:
                // Under structural equality, writing a value equal to the current one does not
                // count as a change for snapshot observers.
                return androidx.compose.runtime.SnapshotStateKt.mutableStateOf(Boolean.TRUE, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
            case 1:
            case 2:
            case 6:
            case 11:
                return androidx.compose.runtime.SnapshotStateKt.mutableStateOf(null, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
            case 3:
            case 5:
                {
                    return unit;
                }
            case 4:
                // Index 4 stores 0 as a boxed Integer in a generic state, whereas index 8 uses a
                // primitive int state that avoids boxing on reads and writes.
                return androidx.compose.runtime.SnapshotStateKt.mutableStateOf(0, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
            case 7:
            case 14:
            case 15:
            case 16:
                return androidx.compose.runtime.SnapshotStateKt.mutableStateOf("", androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
            case 8:
                return androidx.compose.runtime.SnapshotIntStateKt.mutableIntStateOf(0);
            case 9:
            case 10:
            case 13:
            case 17:
            case 18:
            case 19:
            case 21:
            case 23:
            case 24:
                return androidx.compose.runtime.SnapshotStateKt.mutableStateOf(Boolean.FALSE, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
            case 12:
                {
                    androidx.compose.runtime.ProvidableCompositionLocal local = ImagePreviewKt.getLocalDownload();
                    return null;
                }
            case 20:
                // Index 20 seeds the text state with a fixed string instead of the empty string
                // used by indices 7 and 14 to 16; callers can overwrite it through the returned
                // state.
                return androidx.compose.runtime.SnapshotStateKt.mutableStateOf("http://10.0.2.2:3011", androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
            case 22:
                {
                    List tabs = HomeScreens.getMainTabs();
                    return unit;
                }
            case 25:
                {
                    // Path strings flow forward in order. addFilledPath's result is handed to
                    // addPath as its node argument, each returned parser is fed the next string,
                    // and its toNodes output goes to the next addPath or to build. This icon
                    // chains nine path strings this way.
                    androidx.compose.ui.graphics.vector.ImageVector.Builder iconBuilder = app.lists.ChatMessageList.newBuilder("sliders-horizontal", 24.0f, 24.0f, 24.0f, 24.0f);
                    List nodes = androidx.compose.ui.graphics.vector.VectorKt.addPathNodes("M10 5H3");
                    // 0xFF000000 is opaque black in ARGB. The same value feeds solidColor and
                    // every addPath and build call in this branch.
                    long color = androidx.compose.ui.graphics.ColorKt.Color(0xFF000000);
                    androidx.compose.ui.graphics.vector.PathParser parser = app.lists.ChatMessageList.addPath(color, iconBuilder, app.lists.ChatMessageList.addFilledPath(iconBuilder, nodes, null, app.lists.ChatMessageList.solidColor(color), "M12 19H3"), null);
                    parser.parsePathString("M14 3v4");
                    androidx.compose.ui.graphics.vector.PathParser parser2 = app.lists.ChatMessageList.addPath(color, iconBuilder, parser.toNodes(), null);
                    parser2.parsePathString("M16 17v4");
                    androidx.compose.ui.graphics.vector.PathParser parser3 = app.lists.ChatMessageList.addPath(color, iconBuilder, parser2.toNodes(), null);
                    parser3.parsePathString("M21 12h-9");
                    androidx.compose.ui.graphics.vector.PathParser parser4 = app.lists.ChatMessageList.addPath(color, iconBuilder, parser3.toNodes(), null);
                    parser4.parsePathString("M21 19h-5");
                    androidx.compose.ui.graphics.vector.PathParser parser5 = app.lists.ChatMessageList.addPath(color, iconBuilder, parser4.toNodes(), null);
                    parser5.parsePathString("M21 5h-7");
                    androidx.compose.ui.graphics.vector.PathParser parser6 = app.lists.ChatMessageList.addPath(color, iconBuilder, parser5.toNodes(), null);
                    parser6.parsePathString("M8 10v4");
                    androidx.compose.ui.graphics.vector.PathParser parser7 = app.lists.ChatMessageList.addPath(color, iconBuilder, parser6.toNodes(), null);
                    parser7.parsePathString("M8 12H3");
                    return app.lists.ChatMessageList.build(color, iconBuilder, parser7.toNodes(), null);
                }
            case 26:
                {
                    // The same chain with three path strings: two go into addFilledPath and the
                    // last goes through one addPath parser.
                    androidx.compose.ui.graphics.vector.ImageVector.Builder iconBuilder = app.lists.ChatMessageList.newBuilder("printer", 24.0f, 24.0f, 24.0f, 24.0f);
                    List nodes = androidx.compose.ui.graphics.vector.VectorKt.addPathNodes("M6 18H4a2 2 0 0 1-2-2v-5a2 2 0 0 1 2-2h16a2 2 0 0 1 2 2v5a2 2 0 0 1-2 2h-2");
                    long color = androidx.compose.ui.graphics.ColorKt.Color(0xFF000000);
                    androidx.compose.ui.graphics.vector.PathParser parser = app.lists.ChatMessageList.addPath(color, iconBuilder,
                            app.lists.ChatMessageList.addFilledPath(iconBuilder, nodes, null, app.lists.ChatMessageList.solidColor(color), "M6 9V3a1 1 0 0 1 1-1h10a1 1 0 0 1 1 1v6"), null);
                    parser.parsePathString("M7 14h10a1 1 0 0 1 1 1v6a1 1 0 0 1 -1 1h-10a1 1 0 0 1 -1 -1v-6a1 1 0 0 1 1 -1Z");
                    return app.lists.ChatMessageList.build(color, iconBuilder, parser.toNodes(), null);
                }
            case 27:
                {
                    // Five path strings: the first two go into addFilledPath and three more go
                    // through successive addPath parsers before build.
                    androidx.compose.ui.graphics.vector.ImageVector.Builder iconBuilder = app.lists.ChatMessageList.newBuilder("trash-2", 24.0f, 24.0f, 24.0f, 24.0f);
                    List nodes = androidx.compose.ui.graphics.vector.VectorKt.addPathNodes("M10 11v6");
                    long color = androidx.compose.ui.graphics.ColorKt.Color(0xFF000000);
                    androidx.compose.ui.graphics.vector.PathParser parser = app.lists.ChatMessageList.addPath(color, iconBuilder, app.lists.ChatMessageList.addFilledPath(iconBuilder, nodes, null, app.lists.ChatMessageList.solidColor(color), "M14 11v6"), null);
                    parser.parsePathString("M19 6v14a2 2 0 0 1-2 2H7a2 2 0 0 1-2-2V6");
                    androidx.compose.ui.graphics.vector.PathParser parser2 = app.lists.ChatMessageList.addPath(color, iconBuilder, parser.toNodes(), null);
                    parser2.parsePathString("M3 6h18");
                    androidx.compose.ui.graphics.vector.PathParser parser3 = app.lists.ChatMessageList.addPath(color, iconBuilder, parser2.toNodes(), null);
                    parser3.parsePathString("M8 6V4a2 2 0 0 1 2-2h4a2 2 0 0 1 2 2v2");
                    return app.lists.ChatMessageList.build(color, iconBuilder, parser3.toNodes(), null);
                }
            case 28:
                {
                    // With only two path strings, addFilledPath's result goes straight to build
                    // and no addPath parser is needed.
                    androidx.compose.ui.graphics.vector.ImageVector.Builder iconBuilder = app.lists.ChatMessageList.newBuilder("map-pin", 24.0f, 24.0f, 24.0f, 24.0f);
                    List nodes = androidx.compose.ui.graphics.vector.VectorKt.addPathNodes("M20 10c0 4.993-5.539 10.193-7.399 11.799a1 1 0 0 1-1.202 0C9.539 20.193 4 14.993 4 10a8 8 0 0 1 16 0");
                    long color = androidx.compose.ui.graphics.ColorKt.Color(0xFF000000);
                    return app.lists.ChatMessageList.build(color, iconBuilder,
                            app.lists.ChatMessageList.addFilledPath(iconBuilder, nodes, null, app.lists.ChatMessageList.solidColor(color), "M9 10a3 3 0 1 0 6 0a3 3 0 1 0 -6 0"), null);
                }
            default:
                {
                    // Any index not listed falls here, including negative values and values above
                    // 28. The single path goes through addNodes, and the builder's own build is
                    // called instead of the ChatMessageList.build helper.
                    androidx.compose.ui.graphics.vector.ImageVector.Builder iconBuilder = app.lists.ChatMessageList.newBuilder("chevron-left", 24.0f, 24.0f, 24.0f, 24.0f);
                    List nodes = androidx.compose.ui.graphics.vector.VectorKt.addPathNodes("m15 18-6-6 6-6");
                    long color = androidx.compose.ui.graphics.ColorKt.Color(0xFF000000);
                    app.lists.ChatMessageList.addNodes(iconBuilder, nodes, null, app.lists.ChatMessageList.solidColor(color));
                    return iconBuilder.build();
                }
        }
    }

    public PreviewIconProvider(int i3) {
        this.index = i3;
    }
}
