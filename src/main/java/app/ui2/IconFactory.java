package app.ui2;

import kotlin.jvm.functions.Function0;
import androidx.compose.ui.graphics.vector.VectorKt;
import java.util.List;
import androidx.compose.ui.graphics.SolidColor;
import k2.t;
import app.util2.TaggedHolder;
import q2.e_2;

/**
 * Supplies one of 30 vector icons, chosen by index, each time it is invoked.
 */
public final class IconFactory implements Function0 {
    public final int index;

    /**
     * Indexes 0 to 28 have their own cases; any other value, negatives included, falls to the
     * default arrow-up-down icon.
     */
    public IconFactory(int i) {
        this.index = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.index) {
            case 0:
                float f = 24;
                e_2 iconBuilder = new e_2("x", 24.0f, 24.0f, f, f, 0L, 0, false, 224);
                // The two strokes are the diagonals of the X. One runs from 18,6 to 6,18. The
                // relative "m6 6 12 12" runs from 6,6 to 18,18.
                List parsePathData = VectorKt.parsePathData("M18 6 6 18");
                long j = t.b;
                return VectorKt.makeIcon(j, iconBuilder, VectorKt.makePath(iconBuilder, parsePathData, null, new SolidColor(j), "m6 6 12 12"), null);
            case 1:
                float f2 = 24;
                e_2 iconBuilder2 = new e_2("file-audio", 24.0f, 24.0f, f2, f2, 0L, 0, false, 224);
                List parsePathData2 = VectorKt.parsePathData("M4 6.835V4a2 2 0 0 1 2-2h8a2.4 2.4 0 0 1 1.706.706l3.588 3.588A2.4 2.4 0 0 1 20 8v12a2 2 0 0 1-2 2h-.343");
                long j2 = t.b;
                TaggedHolder makeGroup = VectorKt.makeGroup(j2, iconBuilder2, VectorKt.makePath(iconBuilder2, parsePathData2, null, new SolidColor(j2), "M14 2v5a1 1 0 0 0 1 1h5"), null);
                makeGroup.parsePath("M2 19a2 2 0 0 1 4 0v1a2 2 0 0 1-4 0v-4a6 6 0 0 1 12 0v4a2 2 0 0 1-4 0v-1a2 2 0 0 1 4 0");
                return VectorKt.makeIcon(j2, iconBuilder2, makeGroup.getListOrEmpty(), null);
            case 2:
                float f3 = 24;
                e_2 iconBuilder3 = new e_2("maximize", 24.0f, 24.0f, f3, f3, 0L, 0, false, 224);
                List parsePathData3 = VectorKt.parsePathData("M8 3H5a2 2 0 0 0-2 2v3");
                long j3 = t.b;
                TaggedHolder makeGroup2 = VectorKt.makeGroup(j3, iconBuilder3, VectorKt.makePath(iconBuilder3, parsePathData3, null, new SolidColor(j3), "M21 8V5a2 2 0 0 0-2-2h-3"), null);
                makeGroup2.parsePath("M3 16v3a2 2 0 0 0 2 2h3");
                // Each holder takes a single parsePath, so a fourth path needs a second makeGroup
                // that wraps the first group's list. The same chaining appears in the wifi,
                // user-plus and default cases.
                TaggedHolder makeGroup3 = VectorKt.makeGroup(j3, iconBuilder3, makeGroup2.getListOrEmpty(), null);
                makeGroup3.parsePath("M16 21h3a2 2 0 0 0 2-2v-3");
                return VectorKt.makeIcon(j3, iconBuilder3, makeGroup3.getListOrEmpty(), null);
            case 3:
                float f4 = 24;
                e_2 iconBuilder4 = new e_2("circle-user-round", 24.0f, 24.0f, f4, f4, 0L, 0, false, 224);
                List parsePathData4 = VectorKt.parsePathData("M17.925 20.056a6 6 0 0 0-11.851.001");
                long j4 = t.b;
                // Each circle is two half arcs that meet again at the start point. The inner one
                // runs 8,11 to 16,11 and back, radius 4, centred at 12,11. The outer one runs 2,12
                // to 22,12 and back, radius 10, centred at 12,12.
                TaggedHolder makeGroup4 = VectorKt.makeGroup(j4, iconBuilder4, VectorKt.makePath(iconBuilder4, parsePathData4, null, new SolidColor(j4), "M8 11a4 4 0 1 0 8 0a4 4 0 1 0 -8 0"), null);
                makeGroup4.parsePath("M2 12a10 10 0 1 0 20 0a10 10 0 1 0 -20 0");
                return VectorKt.makeIcon(j4, iconBuilder4, makeGroup4.getListOrEmpty(), null);
            case 4:
                float f5 = 24;
                e_2 iconBuilder5 = new e_2("fast-forward", 24.0f, 24.0f, f5, f5, 0L, 0, false, 224);
                // These are two copies of the same triangle shifted 10 units in x; one starts at
                // 12 and the other at 2.
                List parsePathData5 = VectorKt.parsePathData("M12 6a2 2 0 0 1 3.414-1.414l6 6a2 2 0 0 1 0 2.828l-6 6A2 2 0 0 1 12 18z");
                long j5 = t.b;
                return VectorKt.makeIcon(j5, iconBuilder5, VectorKt.makePath(iconBuilder5, parsePathData5, null, new SolidColor(j5), "M2 6a2 2 0 0 1 3.414-1.414l6 6a2 2 0 0 1 0 2.828l-6 6A2 2 0 0 1 2 18z"), null);
            case 5:
                float f6 = 24;
                e_2 iconBuilder6 = new e_2("heart-off", 24.0f, 24.0f, f6, f6, 0L, 0, false, 224);
                List parsePathData6 = VectorKt.parsePathData("M10.5 4.893a5.5 5.5 0 0 1 1.091.931.56.56 0 0 0 .818 0A5.49 5.49 0 0 1 22 9.5c0 1.872-1.002 3.356-2.187 4.655");
                long j6 = t.b;
                TaggedHolder makeGroup5 = VectorKt.makeGroup(j6, iconBuilder6, VectorKt.makePath(iconBuilder6, parsePathData6, null, new SolidColor(j6), "m16.967 16.967-3.459 3.346a2 2 0 0 1-3 .019L5 15c-1.5-1.5-3-3.2-3-5.5a5.5 5.5 0 0 1 2.747-4.761"), null);
                // Relative "m2 2 20 20" draws a slash from 2,2 to 22,22 across the whole icon.
                // star-off uses the same slash.
                makeGroup5.parsePath("m2 2 20 20");
                return VectorKt.makeIcon(j6, iconBuilder6, makeGroup5.getListOrEmpty(), null);
            case 6:
                float f7 = 24;
                e_2 iconBuilder7 = new e_2("house", 24.0f, 24.0f, f7, f7, 0L, 0, false, 224);
                List parsePathData7 = VectorKt.parsePathData("M15 21v-8a1 1 0 0 0-1-1h-4a1 1 0 0 0-1 1v8");
                long j7 = t.b;
                return VectorKt.makeIcon(j7, iconBuilder7, VectorKt.makePath(iconBuilder7, parsePathData7, null, new SolidColor(j7), "M3 10a2 2 0 0 1 .709-1.528l7-6a2 2 0 0 1 2.582 0l7 6A2 2 0 0 1 21 10v9a2 2 0 0 1-2 2H5a2 2 0 0 1-2-2z"), null);
            case 7:
                float f8 = 24;
                e_2 iconBuilder8 = new e_2("info", 24.0f, 24.0f, f8, f8, 0L, 0, false, 224);
                List parsePathData8 = VectorKt.parsePathData("M2 12a10 10 0 1 0 20 0a10 10 0 1 0 -20 0");
                long j8 = t.b;
                TaggedHolder makeGroup6 = VectorKt.makeGroup(j8, iconBuilder8, VectorKt.makePath(iconBuilder8, parsePathData8, null, new SolidColor(j8), "M12 16v-4"), null);
                // "h.01" is only 0.01 units long, so it marks a dot at 12,8 above the stroke from
                // 12,12 to 12,16. triangle-alert uses the same dot at 12,17 and wifi at 12,20.
                makeGroup6.parsePath("M12 8h.01");
                return VectorKt.makeIcon(j8, iconBuilder8, makeGroup6.getListOrEmpty(), null);
            case 8:
                float f9 = 24;
                e_2 iconBuilder9 = new e_2("ellipsis-vertical", 24.0f, 24.0f, f9, f9, 0L, 0, false, 224);
                // These are three circles of radius 1 at x 12, listed in y order 12, then 5, then
                // 19.
                List parsePathData9 = VectorKt.parsePathData("M11 12a1 1 0 1 0 2 0a1 1 0 1 0 -2 0");
                long j9 = t.b;
                TaggedHolder makeGroup7 = VectorKt.makeGroup(j9, iconBuilder9, VectorKt.makePath(iconBuilder9, parsePathData9, null, new SolidColor(j9), "M11 5a1 1 0 1 0 2 0a1 1 0 1 0 -2 0"), null);
                makeGroup7.parsePath("M11 19a1 1 0 1 0 2 0a1 1 0 1 0 -2 0");
                return VectorKt.makeIcon(j9, iconBuilder9, makeGroup7.getListOrEmpty(), null);
            case 9:
                float f10 = 24;
                e_2 iconBuilder10 = new e_2("credit-card", 24.0f, 24.0f, f10, f10, 0L, 0, false, 224);
                List parsePathData10 = VectorKt.parsePathData("M4 5h16a2 2 0 0 1 2 2v10a2 2 0 0 1 -2 2h-16a2 2 0 0 1 -2 -2v-10a2 2 0 0 1 2 -2Z");
                long j10 = t.b;
                // "M2 10L22 10" spans the card's full width at y 10. "M6 14h2" is a short stroke
                // from x 6 to 8 at y 14.
                TaggedHolder makeGroup8 = VectorKt.makeGroup(j10, iconBuilder10, VectorKt.makePath(iconBuilder10, parsePathData10, null, new SolidColor(j10), "M2 10L22 10"), null);
                makeGroup8.parsePath("M6 14h2");
                return VectorKt.makeIcon(j10, iconBuilder10, makeGroup8.getListOrEmpty(), null);
            case 10:
                float f11 = 24;
                e_2 iconBuilder11 = new e_2("rewind", 24.0f, 24.0f, f11, f11, 0L, 0, false, 224);
                // This mirrors fast-forward: the arcs use sweep 0 and negative x steps. The outer
                // triangle starts at 22 instead of 2, and the inner one starts at 12 in both.
                List parsePathData11 = VectorKt.parsePathData("M12 6a2 2 0 0 0-3.414-1.414l-6 6a2 2 0 0 0 0 2.828l6 6A2 2 0 0 0 12 18z");
                long j11 = t.b;
                return VectorKt.makeIcon(j11, iconBuilder11, VectorKt.makePath(iconBuilder11, parsePathData11, null, new SolidColor(j11), "M22 6a2 2 0 0 0-3.414-1.414l-6 6a2 2 0 0 0 0 2.828l6 6A2 2 0 0 0 22 18z"), null);
            case 11:
                float f12 = 24;
                e_2 iconBuilder12 = new e_2("send", 24.0f, 24.0f, f12, f12, 0L, 0, false, 224);
                List parsePathData12 = VectorKt.parsePathData("M14.536 21.686a.5.5 0 0 0 .937-.024l6.5-19a.496.496 0 0 0-.635-.635l-19 6.5a.5.5 0 0 0-.024.937l7.93 3.18a2 2 0 0 1 1.112 1.11z");
                long j12 = t.b;
                return VectorKt.makeIcon(j12, iconBuilder12, VectorKt.makePath(iconBuilder12, parsePathData12, null, new SolidColor(j12), "m21.854 2.147-10.94 10.939"), null);
            case 12:
                float f13 = 24;
                e_2 iconBuilder13 = new e_2("share", 24.0f, 24.0f, f13, f13, 0L, 0, false, 224);
                List parsePathData13 = VectorKt.parsePathData("M12 2v13");
                long j13 = t.b;
                TaggedHolder makeGroup9 = VectorKt.makeGroup(j13, iconBuilder13, VectorKt.makePath(iconBuilder13, parsePathData13, null, new SolidColor(j13), "m16 6-4-4-4 4"), null);
                makeGroup9.parsePath("M4 12v8a2 2 0 0 0 2 2h12a2 2 0 0 0 2-2v-8");
                return VectorKt.makeIcon(j13, iconBuilder13, makeGroup9.getListOrEmpty(), null);
            case 13:
                float f14 = 24;
                e_2 iconBuilder14 = new e_2("arrow-up-right", 24.0f, 24.0f, f14, f14, 0L, 0, false, 224);
                List parsePathData14 = VectorKt.parsePathData("M7 7h10v10");
                long j14 = t.b;
                return VectorKt.makeIcon(j14, iconBuilder14, VectorKt.makePath(iconBuilder14, parsePathData14, null, new SolidColor(j14), "M7 17 17 7"), null);
            case 14:
                float f15 = 24;
                e_2 iconBuilder15 = new e_2("skip-forward", 24.0f, 24.0f, f15, f15, 0L, 0, false, 224);
                List parsePathData15 = VectorKt.parsePathData("M21 4v16");
                long j15 = t.b;
                return VectorKt.makeIcon(j15, iconBuilder15, VectorKt.makePath(iconBuilder15, parsePathData15, null, new SolidColor(j15), "M6.029 4.285A2 2 0 0 0 3 6v12a2 2 0 0 0 3.029 1.715l9.997-5.998a2 2 0 0 0 .003-3.432z"), null);
            case 15:
                float f16 = 24;
                e_2 iconBuilder16 = new e_2("skip-back", 24.0f, 24.0f, f16, f16, 0L, 0, false, 224);
                // This mirrors skip-forward about x 12, for example 24 - 6.029 = 17.971. The bar
                // sits at x 3 instead of 21.
                List parsePathData16 = VectorKt.parsePathData("M17.971 4.285A2 2 0 0 1 21 6v12a2 2 0 0 1-3.029 1.715l-9.997-5.998a2 2 0 0 1-.003-3.432z");
                long j16 = t.b;
                return VectorKt.makeIcon(j16, iconBuilder16, VectorKt.makePath(iconBuilder16, parsePathData16, null, new SolidColor(j16), "M3 20V4"), null);
            case 16:
                float f17 = 24;
                e_2 iconBuilder17 = new e_2("star-half", 24.0f, 24.0f, f17, f17, 0L, 0, false, 224);
                List parsePathData17 = VectorKt.parsePathData("M12 18.338a2.1 2.1 0 0 0-.987.244L6.396 21.01a.53.53 0 0 1-.77-.56l.881-5.139a2.12 2.12 0 0 0-.611-1.879L2.16 9.795a.53.53 0 0 1 .294-.906l5.165-.755a2.12 2.12 0 0 0 1.597-1.16l2.309-4.679A.53.53 0 0 1 12 2");
                long j17 = t.b;
                // star-half has a single path, so it skips makePath and makeIcon and completes the
                // e_2 directly. Adding a second path would mean following the makePath route the
                // other cases use.
                e_2.a(iconBuilder17, parsePathData17, null, new SolidColor(j17));
                return iconBuilder17.b();
            case 17:
                float f18 = 24;
                e_2 iconBuilder18 = new e_2("star-off", 24.0f, 24.0f, f18, f18, 0L, 0, false, 224);
                List parsePathData18 = VectorKt.parsePathData("m10.344 4.688 1.181-2.393a.53.53 0 0 1 .95 0l2.31 4.679a2.12 2.12 0 0 0 1.595 1.16l5.166.756a.53.53 0 0 1 .294.904l-3.237 3.152");
                long j18 = t.b;
                TaggedHolder makeGroup10 = VectorKt.makeGroup(j18, iconBuilder18, VectorKt.makePath(iconBuilder18, parsePathData18, null, new SolidColor(j18), "m17.945 17.945.43 2.505a.53.53 0 0 1-.771.56l-4.618-2.428a2.12 2.12 0 0 0-1.973 0L6.396 21.01a.53.53 0 0 1-.77-.56l.881-5.139a2.12 2.12 0 0 0-.611-1.879L2.16 9.795a.53.53 0 0 1 .294-.906l5.165-.755a8 8 0 0 0 .4-.099"), null);
                makeGroup10.parsePath("m2 2 20 20");
                return VectorKt.makeIcon(j18, iconBuilder18, makeGroup10.getListOrEmpty(), null);
            case 18:
                float f19 = 24;
                e_2 iconBuilder19 = new e_2("upload", 24.0f, 24.0f, f19, f19, 0L, 0, false, 224);
                List parsePathData19 = VectorKt.parsePathData("M12 3v12");
                long j19 = t.b;
                TaggedHolder makeGroup11 = VectorKt.makeGroup(j19, iconBuilder19, VectorKt.makePath(iconBuilder19, parsePathData19, null, new SolidColor(j19), "m17 8-5-5-5 5"), null);
                makeGroup11.parsePath("M21 15v4a2 2 0 0 1-2 2H5a2 2 0 0 1-2-2v-4");
                return VectorKt.makeIcon(j19, iconBuilder19, makeGroup11.getListOrEmpty(), null);
            case 19:
                float f20 = 24;
                e_2 iconBuilder20 = new e_2("volume-1", 24.0f, 24.0f, f20, f20, 0L, 0, false, 224);
                List parsePathData20 = VectorKt.parsePathData("M11 4.702a.705.705 0 0 0-1.203-.498L6.413 7.587A1.4 1.4 0 0 1 5.416 8H3a1 1 0 0 0-1 1v6a1 1 0 0 0 1 1h2.416a1.4 1.4 0 0 1 .997.413l3.383 3.384A.705.705 0 0 0 11 19.298z");
                long j20 = t.b;
                // The sound wave is an arc of radius 5 from 16,9 to 16,15.
                return VectorKt.makeIcon(j20, iconBuilder20, VectorKt.makePath(iconBuilder20, parsePathData20, null, new SolidColor(j20), "M16 9a5 5 0 0 1 0 6"), null);
            case 20:
                float f21 = 24;
                e_2 iconBuilder21 = new e_2("volume-x", 24.0f, 24.0f, f21, f21, 0L, 0, false, 224);
                List parsePathData21 = VectorKt.parsePathData("M11 4.702a.7.7 0 0 0-1.203-.498L6.413 7.587A1.4 1.4 0 0 1 5.416 8H3a1 1 0 0 0-1 1v6a1 1 0 0 0 1 1h2.416a1.4 1.4 0 0 1 .997.413l3.383 3.384A.7.7 0 0 0 11 19.298z");
                long j21 = t.b;
                // The two strokes, 16.5,14.5 to 21.5,9.5 and 16.5,9.5 to 21.5,14.5, cross at
                // 19,12.
                TaggedHolder makeGroup12 = VectorKt.makeGroup(j21, iconBuilder21, VectorKt.makePath(iconBuilder21, parsePathData21, null, new SolidColor(j21), "m16.5 14.5 5-5"), null);
                makeGroup12.parsePath("m16.5 9.5 5 5");
                return VectorKt.makeIcon(j21, iconBuilder21, makeGroup12.getListOrEmpty(), null);
            case 21:
                float f22 = 24;
                e_2 iconBuilder22 = new e_2("triangle-alert", 24.0f, 24.0f, f22, f22, 0L, 0, false, 224);
                List parsePathData22 = VectorKt.parsePathData("m21.73 18-8-14a2 2 0 0 0-3.48 0l-8 14A2 2 0 0 0 4 21h16a2 2 0 0 0 1.73-3");
                long j22 = t.b;
                TaggedHolder makeGroup13 = VectorKt.makeGroup(j22, iconBuilder22, VectorKt.makePath(iconBuilder22, parsePathData22, null, new SolidColor(j22), "M12 9v4"), null);
                makeGroup13.parsePath("M12 17h.01");
                return VectorKt.makeIcon(j22, iconBuilder22, makeGroup13.getListOrEmpty(), null);
            case 22:
                float f23 = 24;
                e_2 iconBuilder23 = new e_2("git-branch", 24.0f, 24.0f, f23, f23, 0L, 0, false, 224);
                List parsePathData23 = VectorKt.parsePathData("M15 6a9 9 0 0 0-9 9V3");
                long j23 = t.b;
                // Circles of radius 3 are centred at 18,6 and 6,18 and sit on the ends of the
                // branch path.
                TaggedHolder makeGroup14 = VectorKt.makeGroup(j23, iconBuilder23, VectorKt.makePath(iconBuilder23, parsePathData23, null, new SolidColor(j23), "M15 6a3 3 0 1 0 6 0a3 3 0 1 0 -6 0"), null);
                makeGroup14.parsePath("M3 18a3 3 0 1 0 6 0a3 3 0 1 0 -6 0");
                return VectorKt.makeIcon(j23, iconBuilder23, makeGroup14.getListOrEmpty(), null);
            case 23:
                float f24 = 24;
                e_2 iconBuilder24 = new e_2("wifi", 24.0f, 24.0f, f24, f24, 0L, 0, false, 224);
                List parsePathData24 = VectorKt.parsePathData("M12 20h.01");
                long j24 = t.b;
                TaggedHolder makeGroup15 = VectorKt.makeGroup(j24, iconBuilder24, VectorKt.makePath(iconBuilder24, parsePathData24, null, new SolidColor(j24), "M2 8.82a15 15 0 0 1 20 0"), null);
                makeGroup15.parsePath("M5 12.859a10 10 0 0 1 14 0");
                // The three arcs start at y 8.82, 12.859 and 16.429 and are 20, 14 and 7 units
                // wide. They are nested above the dot at 12,20.
                TaggedHolder makeGroup16 = VectorKt.makeGroup(j24, iconBuilder24, makeGroup15.getListOrEmpty(), null);
                makeGroup16.parsePath("M8.5 16.429a5 5 0 0 1 7 0");
                return VectorKt.makeIcon(j24, iconBuilder24, makeGroup16.getListOrEmpty(), null);
            case 24:
                float f25 = 24;
                e_2 iconBuilder25 = new e_2("layers", 24.0f, 24.0f, f25, f25, 0L, 0, false, 224);
                List parsePathData25 = VectorKt.parsePathData("M12.83 2.18a2 2 0 0 0-1.66 0L2.6 6.08a1 1 0 0 0 0 1.83l8.58 3.91a2 2 0 0 0 1.66 0l8.58-3.9a1 1 0 0 0 0-1.83z");
                long j25 = t.b;
                TaggedHolder makeGroup17 = VectorKt.makeGroup(j25, iconBuilder25, VectorKt.makePath(iconBuilder25, parsePathData25, null, new SolidColor(j25), "M2 12a1 1 0 0 0 .58.91l8.6 3.91a2 2 0 0 0 1.65 0l8.58-3.9A1 1 0 0 0 22 12"), null);
                // The two lower layers are the same path with y 12 changed to 17.
                makeGroup17.parsePath("M2 17a1 1 0 0 0 .58.91l8.6 3.91a2 2 0 0 0 1.65 0l8.58-3.9A1 1 0 0 0 22 17");
                return VectorKt.makeIcon(j25, iconBuilder25, makeGroup17.getListOrEmpty(), null);
            case 25:
                float f26 = 24;
                e_2 iconBuilder26 = new e_2("arrow-up", 24.0f, 24.0f, f26, f26, 0L, 0, false, 224);
                List parsePathData26 = VectorKt.parsePathData("m5 12 7-7 7 7");
                long j26 = t.b;
                return VectorKt.makeIcon(j26, iconBuilder26, VectorKt.makePath(iconBuilder26, parsePathData26, null, new SolidColor(j26), "M12 19V5"), null);
            case 26:
                float f27 = 24;
                e_2 iconBuilder27 = new e_2("user-plus", 24.0f, 24.0f, f27, f27, 0L, 0, false, 224);
                List parsePathData27 = VectorKt.parsePathData("M16 21v-2a4 4 0 0 0-4-4H6a4 4 0 0 0-4 4v2");
                long j27 = t.b;
                TaggedHolder makeGroup18 = VectorKt.makeGroup(j27, iconBuilder27, VectorKt.makePath(iconBuilder27, parsePathData27, null, new SolidColor(j27), "M5 7a4 4 0 1 0 8 0a4 4 0 1 0 -8 0"), null);
                // The plus centres on 19,11, with a vertical stroke over y 8 to 14 and a
                // horizontal stroke over x 16 to 22.
                makeGroup18.parsePath("M19 8L19 14");
                TaggedHolder makeGroup19 = VectorKt.makeGroup(j27, iconBuilder27, makeGroup18.getListOrEmpty(), null);
                makeGroup19.parsePath("M22 11L16 11");
                return VectorKt.makeIcon(j27, iconBuilder27, makeGroup19.getListOrEmpty(), null);
            case 27:
                float f28 = 24;
                e_2 iconBuilder28 = new e_2("arrow-down", 24.0f, 24.0f, f28, f28, 0L, 0, false, 224);
                List parsePathData28 = VectorKt.parsePathData("M12 5v14");
                long j28 = t.b;
                return VectorKt.makeIcon(j28, iconBuilder28, VectorKt.makePath(iconBuilder28, parsePathData28, null, new SolidColor(j28), "m19 12-7 7-7-7"), null);
            case 28:
                float f29 = 24;
                e_2 iconBuilder29 = new e_2("arrow-right", 24.0f, 24.0f, f29, f29, 0L, 0, false, 224);
                List parsePathData29 = VectorKt.parsePathData("M5 12h14");
                long j29 = t.b;
                return VectorKt.makeIcon(j29, iconBuilder29, VectorKt.makePath(iconBuilder29, parsePathData29, null, new SolidColor(j29), "m12 5 7 7-7 7"), null);
            default:
                float f30 = 24;
                e_2 iconBuilder30 = new e_2("arrow-up-down", 24.0f, 24.0f, f30, f30, 0L, 0, false, 224);
                List parsePathData30 = VectorKt.parsePathData("m21 16-4 4-4-4");
                long j30 = t.b;
                TaggedHolder makeGroup20 = VectorKt.makeGroup(j30, iconBuilder30, VectorKt.makePath(iconBuilder30, parsePathData30, null, new SolidColor(j30), "M17 20V4"), null);
                makeGroup20.parsePath("m3 8 4-4 4 4");
                TaggedHolder makeGroup21 = VectorKt.makeGroup(j30, iconBuilder30, makeGroup20.getListOrEmpty(), null);
                makeGroup21.parsePath("M7 4v16");
                return VectorKt.makeIcon(j30, iconBuilder30, makeGroup21.getListOrEmpty(), null);
        }
    }
}
