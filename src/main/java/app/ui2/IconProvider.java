/*
 * Works as a factory keyed by kind. Kinds 0 to 15 build a 24 by 24 vector icon from path data,
 * each drawn in a solid black fill. Kinds 16 to 26 create fresh Compose state holders, or audio
 * attributes for kind 18, and the remaining kinds return fixed values. Each icon is assembled as a
 * chain: the first path string goes through VectorKt.addPathNodes, and every later string is
 * parsed into a PathParser. Each parser's nodes feed the next addPath call, and the last set feeds
 * build, so the order of the strings is the order in which the shapes are added.
 */
package app.ui2;

import android.media.AudioAttributes;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.graphics.vector.ImageVector.Builder;
import app.lists.ChatMessageList;
import app.model2.ProfileLinks;
import androidx.compose.ui.graphics.vector.PathParser;
import androidx.compose.ui.graphics.vector.VectorKt;

import java.util.List;

public final class IconProvider implements kotlin.jvm.functions.Function0 {
    public final int kind;

    public IconProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        switch (kind) {
            case 0: {
                // The aperture icon is a circle of radius 10 centred at (12,12), plus six straight
                // segments that form the blades.
                Builder builder = ChatMessageList.newBuilder("aperture", 24.0f, 24.0f, 24.0f, 24.0f);
                List nodes = VectorKt.addPathNodes("M2 12a10 10 0 1 0 20 0a10 10 0 1 0 -20 0");
                long color = androidx.compose.ui.graphics.ColorKt.Color(0xFF000000);
                PathParser path = ChatMessageList.addPath(color, builder, ChatMessageList.addFilledPath(builder, nodes, null, ChatMessageList.solidColor(color), "m14.31 8 5.74 9.94"), null);
                // Each string parsed here becomes the node list that the next addPath call takes
                // in, so inserting a segment means adding one more parse-and-add step before
                // build.
                path.parsePathString("M9.69 8h11.48");
                PathParser path1 = ChatMessageList.addPath(color, builder, path.toNodes(), null);
                path1.parsePathString("m7.38 12 5.74-9.94");
                PathParser path2 = ChatMessageList.addPath(color, builder, path1.toNodes(), null);
                path2.parsePathString("M9.69 16 3.95 6.06");
                PathParser path3 = ChatMessageList.addPath(color, builder, path2.toNodes(), null);
                path3.parsePathString("M14.31 16H2.83");
                PathParser path4 = ChatMessageList.addPath(color, builder, path3.toNodes(), null);
                path4.parsePathString("m16.62 12-5.74 9.94");
                return ChatMessageList.build(color, builder, path4.toNodes(), null);
            }
            case 1: {
                // The mic icon has a stem from (12,19) down to (12,22), a U-shaped arc of radius 7
                // under the body, and a capsule 6 units wide running from y 2 to 15.
                Builder builder = ChatMessageList.newBuilder("mic", 24.0f, 24.0f, 24.0f, 24.0f);
                List nodes = VectorKt.addPathNodes("M12 19v3");
                long color = androidx.compose.ui.graphics.ColorKt.Color(0xFF000000);
                PathParser path = ChatMessageList.addPath(color, builder, ChatMessageList.addFilledPath(builder, nodes, null, ChatMessageList.solidColor(color), "M19 10v2a7 7 0 0 1-14 0v-2"), null);
                path.parsePathString("M12 2h0a3 3 0 0 1 3 3v7a3 3 0 0 1 -3 3h0a3 3 0 0 1 -3 -3v-7a3 3 0 0 1 3 -3Z");
                return ChatMessageList.build(color, builder, path.toNodes(), null);
            }
            case 2: {
                // The plus icon is two 14-unit strokes crossing at (12,12): one horizontal from x
                // 5 to 19, one vertical from y 5 to 19.
                Builder builder = ChatMessageList.newBuilder("plus", 24.0f, 24.0f, 24.0f, 24.0f);
                List nodes = VectorKt.addPathNodes("M5 12h14");
                long color = androidx.compose.ui.graphics.ColorKt.Color(0xFF000000);
                return ChatMessageList.build(color, builder, ChatMessageList.addFilledPath(builder, nodes, null, ChatMessageList.solidColor(color), "M12 5v14"), null);
            }
            case 3: {
                // The square icon is a single rounded rectangle from (3,3) to (21,21) with corner
                // radius 2. It needs only addNodes and a direct builder.build, with no parser
                // chain.
                Builder builder = ChatMessageList.newBuilder("square", 24.0f, 24.0f, 24.0f, 24.0f);
                List nodes = VectorKt.addPathNodes("M5 3h14a2 2 0 0 1 2 2v14a2 2 0 0 1 -2 2h-14a2 2 0 0 1 -2 -2v-14a2 2 0 0 1 2 -2Z");
                long color = androidx.compose.ui.graphics.ColorKt.Color(0xFF000000);
                ChatMessageList.addNodes(builder, nodes, null, ChatMessageList.solidColor(color));
                return builder.build();
            }
            case 4: {
                // The dumbbell icon is drawn as two weight shapes, two short end strokes and a
                // 4.8-unit diagonal bar joining them.
                Builder builder = ChatMessageList.newBuilder("dumbbell", 24.0f, 24.0f, 24.0f, 24.0f);
                List nodes = VectorKt.addPathNodes("M17.596 12.768a2 2 0 1 0 2.829-2.829l-1.768-1.767a2 2 0 0 0 2.828-2.829l-2.828-2.828a2 2 0 0 0-2.829 2.828l-1.767-1.768a2 2 0 1 0-2.829 2.829z");
                long color = androidx.compose.ui.graphics.ColorKt.Color(0xFF000000);
                PathParser path = ChatMessageList.addPath(color, builder, ChatMessageList.addFilledPath(builder, nodes, null, ChatMessageList.solidColor(color), "m2.5 21.5 1.4-1.4"), null);
                path.parsePathString("m20.1 3.9 1.4-1.4");
                PathParser path1 = ChatMessageList.addPath(color, builder, path.toNodes(), null);
                path1.parsePathString("M5.343 21.485a2 2 0 1 0 2.829-2.828l1.767 1.768a2 2 0 1 0 2.829-2.829l-6.364-6.364a2 2 0 1 0-2.829 2.829l1.768 1.767a2 2 0 0 0-2.828 2.829z");
                PathParser path2 = ChatMessageList.addPath(color, builder, path1.toNodes(), null);
                path2.parsePathString("m9.6 14.4 4.8-4.8");
                return ChatMessageList.build(color, builder, path2.toNodes(), null);
            }
            case 5: {
                // The file-text icon is a page outline with a folded top-right corner, followed by
                // three horizontal text lines at y 9, 13 and 17.
                Builder builder = ChatMessageList.newBuilder("file-text", 24.0f, 24.0f, 24.0f, 24.0f);
                List nodes = VectorKt.addPathNodes("M6 22a2 2 0 0 1-2-2V4a2 2 0 0 1 2-2h8a2.4 2.4 0 0 1 1.704.706l3.588 3.588A2.4 2.4 0 0 1 20 8v12a2 2 0 0 1-2 2z");
                long color = androidx.compose.ui.graphics.ColorKt.Color(0xFF000000);
                PathParser path = ChatMessageList.addPath(color, builder, ChatMessageList.addFilledPath(builder, nodes, null, ChatMessageList.solidColor(color), "M14 2v5a1 1 0 0 0 1 1h5"), null);
                path.parsePathString("M10 9H8");
                PathParser path1 = ChatMessageList.addPath(color, builder, path.toNodes(), null);
                path1.parsePathString("M16 13H8");
                PathParser path2 = ChatMessageList.addPath(color, builder, path1.toNodes(), null);
                path2.parsePathString("M16 17H8");
                return ChatMessageList.build(color, builder, path2.toNodes(), null);
            }
            case 6: {
                // The clock icon reuses the radius-10 circle and adds hands that run from (12,6)
                // to the centre and then to (16,14).
                Builder builder = ChatMessageList.newBuilder("clock", 24.0f, 24.0f, 24.0f, 24.0f);
                List nodes = VectorKt.addPathNodes("M2 12a10 10 0 1 0 20 0a10 10 0 1 0 -20 0");
                long color = androidx.compose.ui.graphics.ColorKt.Color(0xFF000000);
                return ChatMessageList.build(color, builder, ChatMessageList.addFilledPath(builder, nodes, null, ChatMessageList.solidColor(color), "M12 6v6l4 2"), null);
            }
            case 7: {
                // The circle-check icon is the same circle with a check mark stroke from (16,9)
                // through (10.5,14.5) to (8,12).
                Builder builder = ChatMessageList.newBuilder("circle-check", 24.0f, 24.0f, 24.0f, 24.0f);
                List nodes = VectorKt.addPathNodes("M2 12a10 10 0 1 0 20 0a10 10 0 1 0 -20 0");
                long color = androidx.compose.ui.graphics.ColorKt.Color(0xFF000000);
                return ChatMessageList.build(color, builder, ChatMessageList.addFilledPath(builder, nodes, null, ChatMessageList.solidColor(color), "m16 9-5.5 5.5L8 12"), null);
            }
            case 8: {
                // The circle icon is the outline alone, built the same way as the square, without
                // a parser chain.
                Builder builder = ChatMessageList.newBuilder("circle", 24.0f, 24.0f, 24.0f, 24.0f);
                List nodes = VectorKt.addPathNodes("M2 12a10 10 0 1 0 20 0a10 10 0 1 0 -20 0");
                long color = androidx.compose.ui.graphics.ColorKt.Color(0xFF000000);
                ChatMessageList.addNodes(builder, nodes, null, ChatMessageList.solidColor(color));
                return builder.build();
            }
            case 9: {
                // The download icon has a shaft from y 3 to 15, an open tray along the bottom and
                // an arrowhead pointing down at (12,15).
                Builder builder = ChatMessageList.newBuilder("download", 24.0f, 24.0f, 24.0f, 24.0f);
                List nodes = VectorKt.addPathNodes("M12 15V3");
                long color = androidx.compose.ui.graphics.ColorKt.Color(0xFF000000);
                PathParser path = ChatMessageList.addPath(color, builder, ChatMessageList.addFilledPath(builder, nodes, null, ChatMessageList.solidColor(color), "M21 15v4a2 2 0 0 1-2 2H5a2 2 0 0 1-2-2v-4"), null);
                path.parsePathString("m7 10 5 5 5-5");
                return ChatMessageList.build(color, builder, path.toNodes(), null);
            }
            case 10: {
                // The copy icon is a rounded 14 by 14 square offset toward the bottom right, drawn
                // over a partial outline of a second square behind it.
                Builder builder = ChatMessageList.newBuilder("copy", 24.0f, 24.0f, 24.0f, 24.0f);
                List nodes = VectorKt.addPathNodes("M10 8h10a2 2 0 0 1 2 2v10a2 2 0 0 1 -2 2h-10a2 2 0 0 1 -2 -2v-10a2 2 0 0 1 2 -2Z");
                long color = androidx.compose.ui.graphics.ColorKt.Color(0xFF000000);
                return ChatMessageList.build(color, builder, ChatMessageList.addFilledPath(builder, nodes, null, ChatMessageList.solidColor(color), "M4 16c-1.1 0-2-.9-2-2V4c0-1.1.9-2 2-2h10c1.1 0 2 .9 2 2"), null);
            }
            case 11: {
                // The check icon is a single polyline from (20,6) to (9,17) and then to (4,12).
                Builder builder = ChatMessageList.newBuilder("check", 24.0f, 24.0f, 24.0f, 24.0f);
                List nodes = VectorKt.addPathNodes("M20 6 9 17l-5-5");
                long color = androidx.compose.ui.graphics.ColorKt.Color(0xFF000000);
                ChatMessageList.addNodes(builder, nodes, null, ChatMessageList.solidColor(color));
                return builder.build();
            }
            case 12: {
                // The history icon is an arc of radius 9 that ends in an arrowhead near (3,8),
                // with clock hands from (12,7) to the centre and on to (16,14).
                Builder builder = ChatMessageList.newBuilder("history", 24.0f, 24.0f, 24.0f, 24.0f);
                List nodes = VectorKt.addPathNodes("M3 12a9 9 0 1 0 9-9 9.75 9.75 0 0 0-6.74 2.74L3 8");
                long color = androidx.compose.ui.graphics.ColorKt.Color(0xFF000000);
                PathParser path = ChatMessageList.addPath(color, builder, ChatMessageList.addFilledPath(builder, nodes, null, ChatMessageList.solidColor(color), "M3 3v5h5"), null);
                path.parsePathString("M12 7v5l4 2");
                return ChatMessageList.build(color, builder, path.toNodes(), null);
            }
            case 13: {
                // The circle-alert icon is the circle with a vertical bar from y 8 to 12 and a
                // segment 0.01 long at y 16, which renders as a dot.
                Builder builder = ChatMessageList.newBuilder("circle-alert", 24.0f, 24.0f, 24.0f, 24.0f);
                List nodes = VectorKt.addPathNodes("M2 12a10 10 0 1 0 20 0a10 10 0 1 0 -20 0");
                long color = androidx.compose.ui.graphics.ColorKt.Color(0xFF000000);
                PathParser path = ChatMessageList.addPath(color, builder, ChatMessageList.addFilledPath(builder, nodes, null, ChatMessageList.solidColor(color), "M12 8L12 12"), null);
                path.parsePathString("M12 16L12.01 16");
                return ChatMessageList.build(color, builder, path.toNodes(), null);
            }
            case 14: {
                // The refresh-cw icon uses two opposing arcs of radius 9, each finished by an
                // arrowhead corner at the top right and the bottom left.
                Builder builder = ChatMessageList.newBuilder("refresh-cw", 24.0f, 24.0f, 24.0f, 24.0f);
                List nodes = VectorKt.addPathNodes("M3 12a9 9 0 0 1 9-9 9.75 9.75 0 0 1 6.74 2.74L21 8");
                long color = androidx.compose.ui.graphics.ColorKt.Color(0xFF000000);
                PathParser path = ChatMessageList.addPath(color, builder, ChatMessageList.addFilledPath(builder, nodes, null, ChatMessageList.solidColor(color), "M21 3v5h-5"), null);
                path.parsePathString("M21 12a9 9 0 0 1-9 9 9.75 9.75 0 0 1-6.74-2.74L3 16");
                PathParser path1 = ChatMessageList.addPath(color, builder, path.toNodes(), null);
                path1.parsePathString("M8 16H3v5");
                return ChatMessageList.build(color, builder, path1.toNodes(), null);
            }
            case 15: {
                // The code icon is two chevrons, one pointing right with its tip at (22,12) and
                // one pointing left with its tip at (2,12).
                Builder builder = ChatMessageList.newBuilder("code", 24.0f, 24.0f, 24.0f, 24.0f);
                List nodes = VectorKt.addPathNodes("m16 18 6-6-6-6");
                long color = androidx.compose.ui.graphics.ColorKt.Color(0xFF000000);
                return ChatMessageList.build(color, builder, ChatMessageList.addFilledPath(builder, nodes, null, ChatMessageList.solidColor(color), "m8 6-6 6 6 6"), null);
            }
            case 16:
                // The state holders in kinds 16 to 26 use the structural equality policy, so
                // writing a value equal to the current one is not treated as a change.
                return SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
            case 17:
                return SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
            case 18:
                // Usage 1 and content type 1 are the platform constants USAGE_MEDIA and
                // CONTENT_TYPE_SPEECH.
                return new AudioAttributes.Builder().setUsage(1).setContentType(1).build();
            case 19:
                return SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
            case 20:
                return SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
            case 21:
                return SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
            case 22:
                return SnapshotStateKt.mutableStateOf("details", SnapshotStateKt.structuralEqualityPolicy());
            case 23:
                return SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
            case 24:
            // Kinds 24 and 25 share this branch, and each call still returns its own new state
            // holder set to false.
            case 25:
                return SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
            case 26:
                return SnapshotStateKt.mutableStateOf(new ProfileLinks(), SnapshotStateKt.structuralEqualityPolicy());
            case 27:
                return null;
            case 28:
                return Boolean.TRUE;
            default:
                // Kind 27 yields null, kind 28 yields Boolean.TRUE, and any other kind yields the
                // boxed Integer 0.
                return 0;
        }
    }
}
