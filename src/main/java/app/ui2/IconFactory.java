/*
 * Builds a vector icon on demand: index picks one of 30 drawings, and each invoke makes a new one
 * with no caching. Every branch follows the same chain: a builder is made with a name and a
 * 24-unit square size, addPathNodes parses the first path string, and addFilledPath gets it
 * together with a solid black brush and the second path string. When more paths follow, addPath
 * returns a PathParser that parses the next string, and its toNodes output feeds another addPath
 * or the final build call, so each string is handed on in the order it appears. Only case 16 uses
 * addNodes and the builder's own build.
 */
package app.ui2;

import kotlin.jvm.functions.Function0;
import androidx.compose.ui.graphics.vector.VectorKt;
import java.util.List;
import androidx.compose.ui.graphics.vector.ImageVector;
import app.lists.ChatMessageList;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.vector.PathParser;

public final class IconFactory implements Function0 {
    /**
     * Selects the drawing; values 0 to 28 each have their own case, and any other value, including
     * negatives, yields the arrow-up-down icon.
     */
    public final int index;

    public IconFactory(int i) {
        this.index = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.index) {
            // Two diagonals: M18 6 6 18 runs from (18,6) to (6,18), and the relative m6 6 12 12
            // runs from (6,6) to (18,18), so they cross at the centre (12,12).
            case 0:
                // All four size arguments to newBuilder are 24, so path coordinates such as 6 and
                // 18 fall inside a 24 by 24 square.
                float f = 24;
                ImageVector.Builder iconBuilder = ChatMessageList.newBuilder("x", 24.0f, 24.0f, f, f);
                List parsePathData = VectorKt.addPathNodes("M18 6 6 18");
                // ColorKt.Color with 0xFF000000 is opaque black in ARGB; the same value feeds both
                // the solidColor brush and the build call.
                long j = ColorKt.Color(0xFF000000);
                return ChatMessageList.build(j, iconBuilder, ChatMessageList.addFilledPath(iconBuilder, parsePathData, null, ChatMessageList.solidColor(j), "m6 6 12 12"), null);
            // The page outline is open: it starts at (4,6.835) and ends at (17.657,22) on the
            // bottom edge, leaving the lower left for the third path, the curved shape starting at
            // (2,19); the second path is the fold from (14,2) down to (14,7), round to (15,8) and
            // right to (20,8).
            case 1:
                float f2 = 24;
                ImageVector.Builder iconBuilder2 = ChatMessageList.newBuilder("file-audio", 24.0f, 24.0f, f2, f2);
                List parsePathData2 = VectorKt.addPathNodes("M4 6.835V4a2 2 0 0 1 2-2h8a2.4 2.4 0 0 1 1.706.706l3.588 3.588A2.4 2.4 0 0 1 20 8v12a2 2 0 0 1-2 2h-.343");
                long j2 = ColorKt.Color(0xFF000000);
                PathParser makeGroup = ChatMessageList.addPath(j2, iconBuilder2, ChatMessageList.addFilledPath(iconBuilder2, parsePathData2, null, ChatMessageList.solidColor(j2), "M14 2v5a1 1 0 0 0 1 1h5"), null);
                makeGroup.parsePathString("M2 19a2 2 0 0 1 4 0v1a2 2 0 0 1-4 0v-4a6 6 0 0 1 12 0v4a2 2 0 0 1-4 0v-1a2 2 0 0 1 4 0");
                return ChatMessageList.build(j2, iconBuilder2, makeGroup.toNodes(), null);
            // Four corner brackets, each spanning 5 units along both edges; for example M8 3H5a2 2
            // 0 0 0-2 2v3 goes from (8,3) to (5,3), arcs to (3,5), then down to (3,8). Four paths
            // need addPath twice.
            case 2:
                float f3 = 24;
                ImageVector.Builder iconBuilder3 = ChatMessageList.newBuilder("maximize", 24.0f, 24.0f, f3, f3);
                List parsePathData3 = VectorKt.addPathNodes("M8 3H5a2 2 0 0 0-2 2v3");
                long j3 = ColorKt.Color(0xFF000000);
                PathParser makeGroup2 = ChatMessageList.addPath(j3, iconBuilder3, ChatMessageList.addFilledPath(iconBuilder3, parsePathData3, null, ChatMessageList.solidColor(j3), "M21 8V5a2 2 0 0 0-2-2h-3"), null);
                makeGroup2.parsePathString("M3 16v3a2 2 0 0 0 2 2h3");
                PathParser makeGroup3 = ChatMessageList.addPath(j3, iconBuilder3, makeGroup2.toNodes(), null);
                makeGroup3.parsePathString("M16 21h3a2 2 0 0 0 2-2v-3");
                return ChatMessageList.build(j3, iconBuilder3, makeGroup3.toNodes(), null);
            // The second path draws a full circle as two half arcs: from M8 11, a4 4 0 1 0 8 0
            // reaches (16,11) and a4 4 0 1 0 -8 0 returns, giving radius 4 about (12,11); the
            // third does the same with radius 10 about (12,12), and the first is a radius-6 arc
            // from (17.925,20.056) to (6.074,20.057).
            case 3:
                float f4 = 24;
                ImageVector.Builder iconBuilder4 = ChatMessageList.newBuilder("circle-user-round", 24.0f, 24.0f, f4, f4);
                List parsePathData4 = VectorKt.addPathNodes("M17.925 20.056a6 6 0 0 0-11.851.001");
                long j4 = ColorKt.Color(0xFF000000);
                PathParser makeGroup4 = ChatMessageList.addPath(j4, iconBuilder4, ChatMessageList.addFilledPath(iconBuilder4, parsePathData4, null, ChatMessageList.solidColor(j4), "M8 11a4 4 0 1 0 8 0a4 4 0 1 0 -8 0"), null);
                makeGroup4.parsePathString("M2 12a10 10 0 1 0 20 0a10 10 0 1 0 -20 0");
                return ChatMessageList.build(j4, iconBuilder4, makeGroup4.toNodes(), null);
            // Two rounded triangles pointing right, each 12 units tall from y 6 to y 18; the first
            // starts at x 12 and the second at x 2, so the second lies 10 units to the left.
            case 4:
                float f5 = 24;
                ImageVector.Builder iconBuilder5 = ChatMessageList.newBuilder("fast-forward", 24.0f, 24.0f, f5, f5);
                List parsePathData5 = VectorKt.addPathNodes("M12 6a2 2 0 0 1 3.414-1.414l6 6a2 2 0 0 1 0 2.828l-6 6A2 2 0 0 1 12 18z");
                long j5 = ColorKt.Color(0xFF000000);
                return ChatMessageList.build(j5, iconBuilder5, ChatMessageList.addFilledPath(iconBuilder5, parsePathData5, null, ChatMessageList.solidColor(j5), "M2 6a2 2 0 0 1 3.414-1.414l6 6a2 2 0 0 1 0 2.828l-6 6A2 2 0 0 1 2 18z"), null);
            // Two open pieces of a heart outline with a gap between (19.813,14.155) and
            // (16.967,16.967), plus m2 2 20 20, a diagonal from (2,2) to (22,22) across the whole
            // square.
            case 5:
                float f6 = 24;
                ImageVector.Builder iconBuilder6 = ChatMessageList.newBuilder("heart-off", 24.0f, 24.0f, f6, f6);
                List parsePathData6 = VectorKt.addPathNodes("M10.5 4.893a5.5 5.5 0 0 1 1.091.931.56.56 0 0 0 .818 0A5.49 5.49 0 0 1 22 9.5c0 1.872-1.002 3.356-2.187 4.655");
                long j6 = ColorKt.Color(0xFF000000);
                PathParser makeGroup5 = ChatMessageList.addPath(j6, iconBuilder6, ChatMessageList.addFilledPath(iconBuilder6, parsePathData6, null, ChatMessageList.solidColor(j6), "m16.967 16.967-3.459 3.346a2 2 0 0 1-3 .019L5 15c-1.5-1.5-3-3.2-3-5.5a5.5 5.5 0 0 1 2.747-4.761"), null);
                makeGroup5.parsePathString("m2 2 20 20");
                return ChatMessageList.build(j6, iconBuilder6, makeGroup5.toNodes(), null);
            // The door goes up from (15,21) to (15,13), arcs to (14,12), runs across to (10,12),
            // arcs to (9,13) and goes back down to (9,21); the house outline is closed by z.
            case 6:
                float f7 = 24;
                ImageVector.Builder iconBuilder7 = ChatMessageList.newBuilder("house", 24.0f, 24.0f, f7, f7);
                List parsePathData7 = VectorKt.addPathNodes("M15 21v-8a1 1 0 0 0-1-1h-4a1 1 0 0 0-1 1v8");
                long j7 = ColorKt.Color(0xFF000000);
                return ChatMessageList.build(j7, iconBuilder7, ChatMessageList.addFilledPath(iconBuilder7, parsePathData7, null, ChatMessageList.solidColor(j7), "M3 10a2 2 0 0 1 .709-1.528l7-6a2 2 0 0 1 2.582 0l7 6A2 2 0 0 1 21 10v9a2 2 0 0 1-2 2H5a2 2 0 0 1-2-2z"), null);
            // A radius-10 circle about (12,12), a line from (12,16) up to (12,12), and a 0.01-unit
            // segment at (12,8) above it.
            case 7:
                float f8 = 24;
                ImageVector.Builder iconBuilder8 = ChatMessageList.newBuilder("info", 24.0f, 24.0f, f8, f8);
                List parsePathData8 = VectorKt.addPathNodes("M2 12a10 10 0 1 0 20 0a10 10 0 1 0 -20 0");
                long j8 = ColorKt.Color(0xFF000000);
                PathParser makeGroup6 = ChatMessageList.addPath(j8, iconBuilder8, ChatMessageList.addFilledPath(iconBuilder8, parsePathData8, null, ChatMessageList.solidColor(j8), "M12 16v-4"), null);
                makeGroup6.parsePathString("M12 8h.01");
                return ChatMessageList.build(j8, iconBuilder8, makeGroup6.toNodes(), null);
            // Three radius-1 circles on x 12, built like the circles in case 3; they are added at
            // y 12, then y 5, then y 19, not from top to bottom.
            case 8:
                float f9 = 24;
                ImageVector.Builder iconBuilder9 = ChatMessageList.newBuilder("ellipsis-vertical", 24.0f, 24.0f, f9, f9);
                List parsePathData9 = VectorKt.addPathNodes("M11 12a1 1 0 1 0 2 0a1 1 0 1 0 -2 0");
                long j9 = ColorKt.Color(0xFF000000);
                PathParser makeGroup7 = ChatMessageList.addPath(j9, iconBuilder9, ChatMessageList.addFilledPath(iconBuilder9, parsePathData9, null, ChatMessageList.solidColor(j9), "M11 5a1 1 0 1 0 2 0a1 1 0 1 0 -2 0"), null);
                makeGroup7.parsePathString("M11 19a1 1 0 1 0 2 0a1 1 0 1 0 -2 0");
                return ChatMessageList.build(j9, iconBuilder9, makeGroup7.toNodes(), null);
            // A rectangle from (2,5) to (22,19) with radius-2 corners, a line across it at y 10
            // from x 2 to x 22, and a 2-unit line from (6,14) to (8,14).
            case 9:
                float f10 = 24;
                ImageVector.Builder iconBuilder10 = ChatMessageList.newBuilder("credit-card", 24.0f, 24.0f, f10, f10);
                List parsePathData10 = VectorKt.addPathNodes("M4 5h16a2 2 0 0 1 2 2v10a2 2 0 0 1 -2 2h-16a2 2 0 0 1 -2 -2v-10a2 2 0 0 1 2 -2Z");
                long j10 = ColorKt.Color(0xFF000000);
                PathParser makeGroup8 = ChatMessageList.addPath(j10, iconBuilder10, ChatMessageList.addFilledPath(iconBuilder10, parsePathData10, null, ChatMessageList.solidColor(j10), "M2 10L22 10"), null);
                makeGroup8.parsePathString("M6 14h2");
                return ChatMessageList.build(j10, iconBuilder10, makeGroup8.toNodes(), null);
            // Mirror of case 4: the triangles point left, with their flat sides at x 12 and x 22,
            // and their arcs use sweep flag 0 instead of 1.
            case 10:
                float f11 = 24;
                ImageVector.Builder iconBuilder11 = ChatMessageList.newBuilder("rewind", 24.0f, 24.0f, f11, f11);
                List parsePathData11 = VectorKt.addPathNodes("M12 6a2 2 0 0 0-3.414-1.414l-6 6a2 2 0 0 0 0 2.828l6 6A2 2 0 0 0 12 18z");
                long j11 = ColorKt.Color(0xFF000000);
                return ChatMessageList.build(j11, iconBuilder11, ChatMessageList.addFilledPath(iconBuilder11, parsePathData11, null, ChatMessageList.solidColor(j11), "M22 6a2 2 0 0 0-3.414-1.414l-6 6a2 2 0 0 0 0 2.828l6 6A2 2 0 0 0 22 18z"), null);
            case 11:
                float f12 = 24;
                // A closed outline and a line from (21.854,2.147) that runs 10.94 left and 10.939
                // down to (10.914,13.086).
                ImageVector.Builder iconBuilder12 = ChatMessageList.newBuilder("send", 24.0f, 24.0f, f12, f12);
                List parsePathData12 = VectorKt.addPathNodes("M14.536 21.686a.5.5 0 0 0 .937-.024l6.5-19a.496.496 0 0 0-.635-.635l-19 6.5a.5.5 0 0 0-.024.937l7.93 3.18a2 2 0 0 1 1.112 1.11z");
                long j12 = ColorKt.Color(0xFF000000);
                return ChatMessageList.build(j12, iconBuilder12, ChatMessageList.addFilledPath(iconBuilder12, parsePathData12, null, ChatMessageList.solidColor(j12), "m21.854 2.147-10.94 10.939"), null);
            // A vertical line from (12,2) to (12,15), a chevron from (16,6) up to (12,2) and down
            // to (8,6), and an open-topped box from (4,12) down to y 22 and back up to (20,12).
            case 12:
                float f13 = 24;
                ImageVector.Builder iconBuilder13 = ChatMessageList.newBuilder("share", 24.0f, 24.0f, f13, f13);
                List parsePathData13 = VectorKt.addPathNodes("M12 2v13");
                long j13 = ColorKt.Color(0xFF000000);
                PathParser makeGroup9 = ChatMessageList.addPath(j13, iconBuilder13, ChatMessageList.addFilledPath(iconBuilder13, parsePathData13, null, ChatMessageList.solidColor(j13), "m16 6-4-4-4 4"), null);
                makeGroup9.parsePathString("M4 12v8a2 2 0 0 0 2 2h12a2 2 0 0 0 2-2v-8");
                return ChatMessageList.build(j13, iconBuilder13, makeGroup9.toNodes(), null);
            // A right-angle corner from (7,7) to (17,7) to (17,17), plus the diagonal M7 17 17 7
            // from (7,17) to (17,7), which meets the corner's start.
            case 13:
                float f14 = 24;
                ImageVector.Builder iconBuilder14 = ChatMessageList.newBuilder("arrow-up-right", 24.0f, 24.0f, f14, f14);
                List parsePathData14 = VectorKt.addPathNodes("M7 7h10v10");
                long j14 = ColorKt.Color(0xFF000000);
                return ChatMessageList.build(j14, iconBuilder14, ChatMessageList.addFilledPath(iconBuilder14, parsePathData14, null, ChatMessageList.solidColor(j14), "M7 17 17 7"), null);
            // A bar from (21,4) to (21,20), and a closed rounded triangle from x 3 to about x 16
            // that points toward the bar.
            case 14:
                float f15 = 24;
                ImageVector.Builder iconBuilder15 = ChatMessageList.newBuilder("skip-forward", 24.0f, 24.0f, f15, f15);
                List parsePathData15 = VectorKt.addPathNodes("M21 4v16");
                long j15 = ColorKt.Color(0xFF000000);
                return ChatMessageList.build(j15, iconBuilder15, ChatMessageList.addFilledPath(iconBuilder15, parsePathData15, null, ChatMessageList.solidColor(j15), "M6.029 4.285A2 2 0 0 0 3 6v12a2 2 0 0 0 3.029 1.715l9.997-5.998a2 2 0 0 0 .003-3.432z"), null);
            // Mirror of case 14 with the paths in the other order: the triangle comes first and
            // the bar, from (3,20) up to (3,4), second.
            case 15:
                float f16 = 24;
                ImageVector.Builder iconBuilder16 = ChatMessageList.newBuilder("skip-back", 24.0f, 24.0f, f16, f16);
                List parsePathData16 = VectorKt.addPathNodes("M17.971 4.285A2 2 0 0 1 21 6v12a2 2 0 0 1-3.029 1.715l-9.997-5.998a2 2 0 0 1-.003-3.432z");
                long j16 = ColorKt.Color(0xFF000000);
                return ChatMessageList.build(j16, iconBuilder16, ChatMessageList.addFilledPath(iconBuilder16, parsePathData16, null, ChatMessageList.solidColor(j16), "M3 20V4"), null);
            // The single path is half of a star outline: it starts at (12,18.338) and ends at
            // (12,2), both on the centre line x 12.
            case 16:
                float f17 = 24;
                ImageVector.Builder iconBuilder17 = ChatMessageList.newBuilder("star-half", 24.0f, 24.0f, f17, f17);
                List parsePathData17 = VectorKt.addPathNodes("M12 18.338a2.1 2.1 0 0 0-.987.244L6.396 21.01a.53.53 0 0 1-.77-.56l.881-5.139a2.12 2.12 0 0 0-.611-1.879L2.16 9.795a.53.53 0 0 1 .294-.906l5.165-.755a2.12 2.12 0 0 0 1.597-1.16l2.309-4.679A.53.53 0 0 1 12 2");
                long j17 = ColorKt.Color(0xFF000000);
                // A single path leaves no second string to pass on, so addNodes is used and
                // iconBuilder17.build() is called directly instead of the ChatMessageList.build
                // chain.
                ChatMessageList.addNodes(iconBuilder17, parsePathData17, null, ChatMessageList.solidColor(j17));
                return iconBuilder17.build();
            // Two open pieces of a star outline with the same m2 2 20 20 diagonal as case 5; the
            // second piece repeats left-hand coordinates of case 16, such as 6.396 21.01.
            case 17:
                float f18 = 24;
                ImageVector.Builder iconBuilder18 = ChatMessageList.newBuilder("star-off", 24.0f, 24.0f, f18, f18);
                List parsePathData18 = VectorKt.addPathNodes("m10.344 4.688 1.181-2.393a.53.53 0 0 1 .95 0l2.31 4.679a2.12 2.12 0 0 0 1.595 1.16l5.166.756a.53.53 0 0 1 .294.904l-3.237 3.152");
                long j18 = ColorKt.Color(0xFF000000);
                PathParser makeGroup10 = ChatMessageList.addPath(j18, iconBuilder18, ChatMessageList.addFilledPath(iconBuilder18, parsePathData18, null, ChatMessageList.solidColor(j18), "m17.945 17.945.43 2.505a.53.53 0 0 1-.771.56l-4.618-2.428a2.12 2.12 0 0 0-1.973 0L6.396 21.01a.53.53 0 0 1-.77-.56l.881-5.139a2.12 2.12 0 0 0-.611-1.879L2.16 9.795a.53.53 0 0 1 .294-.906l5.165-.755a8 8 0 0 0 .4-.099"), null);
                makeGroup10.parsePathString("m2 2 20 20");
                return ChatMessageList.build(j18, iconBuilder18, makeGroup10.toNodes(), null);
            // Same three-part layout as case 12, shifted: a line from (12,3) to (12,15), a chevron
            // from (17,8) to (12,3) to (7,8), and an open box from (21,15) down to y 21 and across
            // to (3,15).
            case 18:
                float f19 = 24;
                ImageVector.Builder iconBuilder19 = ChatMessageList.newBuilder("upload", 24.0f, 24.0f, f19, f19);
                List parsePathData19 = VectorKt.addPathNodes("M12 3v12");
                long j19 = ColorKt.Color(0xFF000000);
                PathParser makeGroup11 = ChatMessageList.addPath(j19, iconBuilder19, ChatMessageList.addFilledPath(iconBuilder19, parsePathData19, null, ChatMessageList.solidColor(j19), "m17 8-5-5-5 5"), null);
                makeGroup11.parsePathString("M21 15v4a2 2 0 0 1-2 2H5a2 2 0 0 1-2-2v-4");
                return ChatMessageList.build(j19, iconBuilder19, makeGroup11.toNodes(), null);
            // A closed speaker shape between x 2 and x 11, and a radius-5 arc from (16,9) to
            // (16,15).
            case 19:
                float f20 = 24;
                ImageVector.Builder iconBuilder20 = ChatMessageList.newBuilder("volume-1", 24.0f, 24.0f, f20, f20);
                List parsePathData20 = VectorKt.addPathNodes("M11 4.702a.705.705 0 0 0-1.203-.498L6.413 7.587A1.4 1.4 0 0 1 5.416 8H3a1 1 0 0 0-1 1v6a1 1 0 0 0 1 1h2.416a1.4 1.4 0 0 1 .997.413l3.383 3.384A.705.705 0 0 0 11 19.298z");
                long j20 = ColorKt.Color(0xFF000000);
                return ChatMessageList.build(j20, iconBuilder20, ChatMessageList.addFilledPath(iconBuilder20, parsePathData20, null, ChatMessageList.solidColor(j20), "M16 9a5 5 0 0 1 0 6"), null);
            // The speaker outline of case 19 with .7 instead of .705 in its arcs, plus two 5-unit
            // diagonals, (16.5,14.5) to (21.5,9.5) and (16.5,9.5) to (21.5,14.5), that form a
            // cross.
            case 20:
                float f21 = 24;
                ImageVector.Builder iconBuilder21 = ChatMessageList.newBuilder("volume-x", 24.0f, 24.0f, f21, f21);
                List parsePathData21 = VectorKt.addPathNodes("M11 4.702a.7.7 0 0 0-1.203-.498L6.413 7.587A1.4 1.4 0 0 1 5.416 8H3a1 1 0 0 0-1 1v6a1 1 0 0 0 1 1h2.416a1.4 1.4 0 0 1 .997.413l3.383 3.384A.7.7 0 0 0 11 19.298z");
                long j21 = ColorKt.Color(0xFF000000);
                PathParser makeGroup12 = ChatMessageList.addPath(j21, iconBuilder21, ChatMessageList.addFilledPath(iconBuilder21, parsePathData21, null, ChatMessageList.solidColor(j21), "m16.5 14.5 5-5"), null);
                makeGroup12.parsePathString("m16.5 9.5 5 5");
                return ChatMessageList.build(j21, iconBuilder21, makeGroup12.toNodes(), null);
            // A closed triangle with rounded corners, a line from (12,9) to (12,13), and a
            // 0.01-unit segment at (12,17) below it, the same mark that case 7 uses.
            case 21:
                float f22 = 24;
                ImageVector.Builder iconBuilder22 = ChatMessageList.newBuilder("triangle-alert", 24.0f, 24.0f, f22, f22);
                List parsePathData22 = VectorKt.addPathNodes("m21.73 18-8-14a2 2 0 0 0-3.48 0l-8 14A2 2 0 0 0 4 21h16a2 2 0 0 0 1.73-3");
                long j22 = ColorKt.Color(0xFF000000);
                PathParser makeGroup13 = ChatMessageList.addPath(j22, iconBuilder22, ChatMessageList.addFilledPath(iconBuilder22, parsePathData22, null, ChatMessageList.solidColor(j22), "M12 9v4"), null);
                makeGroup13.parsePathString("M12 17h.01");
                return ChatMessageList.build(j22, iconBuilder22, makeGroup13.toNodes(), null);
            // A line curving from (15,6) along a radius-9 arc to (6,15) and then running up to
            // (6,3), plus radius-3 circles about (18,6) and (6,18).
            case 22:
                float f23 = 24;
                ImageVector.Builder iconBuilder23 = ChatMessageList.newBuilder("git-branch", 24.0f, 24.0f, f23, f23);
                List parsePathData23 = VectorKt.addPathNodes("M15 6a9 9 0 0 0-9 9V3");
                long j23 = ColorKt.Color(0xFF000000);
                PathParser makeGroup14 = ChatMessageList.addPath(j23, iconBuilder23, ChatMessageList.addFilledPath(iconBuilder23, parsePathData23, null, ChatMessageList.solidColor(j23), "M15 6a3 3 0 1 0 6 0a3 3 0 1 0 -6 0"), null);
                makeGroup14.parsePathString("M3 18a3 3 0 1 0 6 0a3 3 0 1 0 -6 0");
                return ChatMessageList.build(j23, iconBuilder23, makeGroup14.toNodes(), null);
            // Four paths: the 0.01-unit segment at (12,20), then three arcs whose ends narrow from
            // 20 units apart (2 to 22) to 14 (5 to 19) to 7 (8.5 to 15.5), so addPath is chained
            // twice.
            case 23:
                float f24 = 24;
                ImageVector.Builder iconBuilder24 = ChatMessageList.newBuilder("wifi", 24.0f, 24.0f, f24, f24);
                List parsePathData24 = VectorKt.addPathNodes("M12 20h.01");
                long j24 = ColorKt.Color(0xFF000000);
                PathParser makeGroup15 = ChatMessageList.addPath(j24, iconBuilder24, ChatMessageList.addFilledPath(iconBuilder24, parsePathData24, null, ChatMessageList.solidColor(j24), "M2 8.82a15 15 0 0 1 20 0"), null);
                makeGroup15.parsePathString("M5 12.859a10 10 0 0 1 14 0");
                PathParser makeGroup16 = ChatMessageList.addPath(j24, iconBuilder24, makeGroup15.toNodes(), null);
                makeGroup16.parsePathString("M8.5 16.429a5 5 0 0 1 7 0");
                return ChatMessageList.build(j24, iconBuilder24, makeGroup16.toNodes(), null);
            // A closed shape on top and two open curves below it that share the same x coordinates
            // and start 5 units apart, at y 12 and y 17.
            case 24:
                float f25 = 24;
                ImageVector.Builder iconBuilder25 = ChatMessageList.newBuilder("layers", 24.0f, 24.0f, f25, f25);
                List parsePathData25 = VectorKt.addPathNodes("M12.83 2.18a2 2 0 0 0-1.66 0L2.6 6.08a1 1 0 0 0 0 1.83l8.58 3.91a2 2 0 0 0 1.66 0l8.58-3.9a1 1 0 0 0 0-1.83z");
                long j25 = ColorKt.Color(0xFF000000);
                PathParser makeGroup17 = ChatMessageList.addPath(j25, iconBuilder25, ChatMessageList.addFilledPath(iconBuilder25, parsePathData25, null, ChatMessageList.solidColor(j25), "M2 12a1 1 0 0 0 .58.91l8.6 3.91a2 2 0 0 0 1.65 0l8.58-3.9A1 1 0 0 0 22 12"), null);
                makeGroup17.parsePathString("M2 17a1 1 0 0 0 .58.91l8.6 3.91a2 2 0 0 0 1.65 0l8.58-3.9A1 1 0 0 0 22 17");
                return ChatMessageList.build(j25, iconBuilder25, makeGroup17.toNodes(), null);
            // A chevron from (5,12) up to (12,5) and down to (19,12), and a stem from (12,19) to
            // (12,5) that meets the chevron's tip.
            case 25:
                float f26 = 24;
                ImageVector.Builder iconBuilder26 = ChatMessageList.newBuilder("arrow-up", 24.0f, 24.0f, f26, f26);
                List parsePathData26 = VectorKt.addPathNodes("m5 12 7-7 7 7");
                long j26 = ColorKt.Color(0xFF000000);
                return ChatMessageList.build(j26, iconBuilder26, ChatMessageList.addFilledPath(iconBuilder26, parsePathData26, null, ChatMessageList.solidColor(j26), "M12 19V5"), null);
            // Four paths: shoulders from (16,21) up to y 15 and down to (2,21), a radius-4 circle
            // about (9,7), then a line from (19,8) to (19,14) and one from (22,11) to (16,11),
            // which cross at (19,11).
            case 26:
                float f27 = 24;
                ImageVector.Builder iconBuilder27 = ChatMessageList.newBuilder("user-plus", 24.0f, 24.0f, f27, f27);
                List parsePathData27 = VectorKt.addPathNodes("M16 21v-2a4 4 0 0 0-4-4H6a4 4 0 0 0-4 4v2");
                long j27 = ColorKt.Color(0xFF000000);
                PathParser makeGroup18 = ChatMessageList.addPath(j27, iconBuilder27, ChatMessageList.addFilledPath(iconBuilder27, parsePathData27, null, ChatMessageList.solidColor(j27), "M5 7a4 4 0 1 0 8 0a4 4 0 1 0 -8 0"), null);
                makeGroup18.parsePathString("M19 8L19 14");
                PathParser makeGroup19 = ChatMessageList.addPath(j27, iconBuilder27, makeGroup18.toNodes(), null);
                makeGroup19.parsePathString("M22 11L16 11");
                return ChatMessageList.build(j27, iconBuilder27, makeGroup19.toNodes(), null);
            // A stem from (12,5) to (12,19) and a chevron from (19,12) to (12,19) to (5,12);
            // unlike case 25, the stem comes first.
            case 27:
                float f28 = 24;
                ImageVector.Builder iconBuilder28 = ChatMessageList.newBuilder("arrow-down", 24.0f, 24.0f, f28, f28);
                List parsePathData28 = VectorKt.addPathNodes("M12 5v14");
                long j28 = ColorKt.Color(0xFF000000);
                return ChatMessageList.build(j28, iconBuilder28, ChatMessageList.addFilledPath(iconBuilder28, parsePathData28, null, ChatMessageList.solidColor(j28), "m19 12-7 7-7-7"), null);
            // A line from (5,12) to (19,12) and a chevron from (12,5) to (19,12) to (12,19).
            case 28:
                float f29 = 24;
                ImageVector.Builder iconBuilder29 = ChatMessageList.newBuilder("arrow-right", 24.0f, 24.0f, f29, f29);
                List parsePathData29 = VectorKt.addPathNodes("M5 12h14");
                long j29 = ColorKt.Color(0xFF000000);
                return ChatMessageList.build(j29, iconBuilder29, ChatMessageList.addFilledPath(iconBuilder29, parsePathData29, null, ChatMessageList.solidColor(j29), "m12 5 7 7-7 7"), null);
            // Reached for any index outside 0 to 28: a down arrow (chevron (21,16) to (17,20) to
            // (13,16), stem (17,20) to (17,4)) and an up arrow (chevron (3,8) to (7,4) to (11,8),
            // stem (7,4) to (7,20)).
            default:
                float f30 = 24;
                ImageVector.Builder iconBuilder30 = ChatMessageList.newBuilder("arrow-up-down", 24.0f, 24.0f, f30, f30);
                List parsePathData30 = VectorKt.addPathNodes("m21 16-4 4-4-4");
                long j30 = ColorKt.Color(0xFF000000);
                PathParser makeGroup20 = ChatMessageList.addPath(j30, iconBuilder30, ChatMessageList.addFilledPath(iconBuilder30, parsePathData30, null, ChatMessageList.solidColor(j30), "M17 20V4"), null);
                makeGroup20.parsePathString("m3 8 4-4 4 4");
                PathParser makeGroup21 = ChatMessageList.addPath(j30, iconBuilder30, makeGroup20.toNodes(), null);
                makeGroup21.parsePathString("M7 4v16");
                return ChatMessageList.build(j30, iconBuilder30, makeGroup21.toNodes(), null);
        }
    }
}
