package app.ui2;

import java.util.List;

/**
 * Each index yields one fixed value: an initial state holder, Unit, null or a 24 by 24 vector
 * icon. Any index not listed, negative ones included, gives the chevron-left icon.
 */
public final class PreviewIconProvider implements dk.a_2 {
    public final int index;

    @Override
    public final Object invoke() {
        pj.b0_2 unit = pj.b0_2.a;
        int i3 = index;
        switch (i3) {
            case 0:
                return p1.q_2.E(Boolean.TRUE);
            case 1:
            case 2:
            case 6:
            case 11:
                return p1.q_2.E(null);
            case 3:
            case 5:
                {
                    float size = Dimens.defaultSize;
                    return unit;
                }
            case 4:
                return p1.q_2.E(0);
            case 7:
            case 14:
            case 15:
            case 16:
                return p1.q_2.E("");
            case 8:
                // Index 8 builds a p1.z0_2 holder starting at 0 instead of going through p1.q_2.E.
                return new p1.z0_2(0);
            case 9:
            case 10:
            case 13:
            case 17:
            case 18:
            case 19:
            case 21:
            case 23:
            case 24:
                return p1.q_2.E(Boolean.FALSE);
            // Index 12 returns null, not a state holder.
            case 12:
                {
                    p1.s2_2 local = CompositionLocals.downloadLocal;
                    return null;
                }
            case 20:
                return p1.q_2.E("http://10.0.2.2:3011");
            case 22:
                {
                    List tabs = HomeScreens.tabs;
                    return unit;
                }
            case 25:
                {
                    // Each path passed to G is closed by N and handed to the next hg.d_2.q call,
                    // so the paths keep the order written. The last one goes through hg.d_2.s,
                    // which returns the icon.
                    q2.e_2 iconBuilder = new q2.e_2("sliders-horizontal", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 224);
                    List nodes = hg.d_2.o("M10 5H3");
                    long color = k2.t.b;
                    ml.c_2 parser = hg.d_2.q(color, iconBuilder, hg.d_2.p(iconBuilder, nodes, null, new k2.p0_2(color), "M12 19H3"), null);
                    parser.G("M14 3v4");
                    ml.c_2 parser2 = hg.d_2.q(color, iconBuilder, parser.N(), null);
                    parser2.G("M16 17v4");
                    ml.c_2 parser3 = hg.d_2.q(color, iconBuilder, parser2.N(), null);
                    parser3.G("M21 12h-9");
                    ml.c_2 parser4 = hg.d_2.q(color, iconBuilder, parser3.N(), null);
                    parser4.G("M21 19h-5");
                    ml.c_2 parser5 = hg.d_2.q(color, iconBuilder, parser4.N(), null);
                    parser5.G("M21 5h-7");
                    ml.c_2 parser6 = hg.d_2.q(color, iconBuilder, parser5.N(), null);
                    parser6.G("M8 10v4");
                    ml.c_2 parser7 = hg.d_2.q(color, iconBuilder, parser6.N(), null);
                    parser7.G("M8 12H3");
                    return hg.d_2.s(color, iconBuilder, parser7.N(), null);
                }
            case 26:
                {
                    q2.e_2 iconBuilder = new q2.e_2("printer", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 224);
                    List nodes = hg.d_2.o("M6 18H4a2 2 0 0 1-2-2v-5a2 2 0 0 1 2-2h16a2 2 0 0 1 2 2v5a2 2 0 0 1-2 2h-2");
                    long color = k2.t.b;
                    ml.c_2 parser = hg.d_2.q(color, iconBuilder,
                            hg.d_2.p(iconBuilder, nodes, null, new k2.p0_2(color), "M6 9V3a1 1 0 0 1 1-1h10a1 1 0 0 1 1 1v6"), null);
                    parser.G("M7 14h10a1 1 0 0 1 1 1v6a1 1 0 0 1 -1 1h-10a1 1 0 0 1 -1 -1v-6a1 1 0 0 1 1 -1Z");
                    return hg.d_2.s(color, iconBuilder, parser.N(), null);
                }
            case 27:
                {
                    q2.e_2 iconBuilder = new q2.e_2("trash-2", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 224);
                    List nodes = hg.d_2.o("M10 11v6");
                    long color = k2.t.b;
                    ml.c_2 parser = hg.d_2.q(color, iconBuilder, hg.d_2.p(iconBuilder, nodes, null, new k2.p0_2(color), "M14 11v6"), null);
                    parser.G("M19 6v14a2 2 0 0 1-2 2H7a2 2 0 0 1-2-2V6");
                    ml.c_2 parser2 = hg.d_2.q(color, iconBuilder, parser.N(), null);
                    parser2.G("M3 6h18");
                    ml.c_2 parser3 = hg.d_2.q(color, iconBuilder, parser2.N(), null);
                    parser3.G("M8 6V4a2 2 0 0 1 2-2h4a2 2 0 0 1 2 2v2");
                    return hg.d_2.s(color, iconBuilder, parser3.N(), null);
                }
            case 28:
                {
                    q2.e_2 iconBuilder = new q2.e_2("map-pin", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 224);
                    List nodes = hg.d_2.o("M20 10c0 4.993-5.539 10.193-7.399 11.799a1 1 0 0 1-1.202 0C9.539 20.193 4 14.993 4 10a8 8 0 0 1 16 0");
                    long color = k2.t.b;
                    return hg.d_2.s(color, iconBuilder,
                            hg.d_2.p(iconBuilder, nodes, null, new k2.p0_2(color), "M9 10a3 3 0 1 0 6 0a3 3 0 1 0 -6 0"), null);
                }
            default:
                {
                    q2.e_2 iconBuilder = new q2.e_2("chevron-left", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 224);
                    List nodes = hg.d_2.o("m15 18-6-6 6-6");
                    long color = k2.t.b;
                    // This single-path icon skips the parser chain and is built straight from
                    // iconBuilder.
                    q2.e_2.a(iconBuilder, nodes, null, new k2.p0_2(color));
                    return iconBuilder.b();
                }
        }
    }

    public PreviewIconProvider(int i3) {
        this.index = i3;
    }
}
