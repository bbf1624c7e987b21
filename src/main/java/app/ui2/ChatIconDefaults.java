package app.ui2;

/**
 * This class is abstract and has only static members. Each holder is built once, when the class
 * initializes, and the number in a field name matches its constructor argument, e.g. iconFactory13
 * holds IconFactory(13).
 */
public abstract class ChatIconDefaults {
    /**
     * These four initializers run before the static block, because Java runs static initializers
     * in textual order.
     */
    public static final pj.p_2 iconSpec20 = pj.a_2.d(new app.ui2.IconSpec(20));
    public static final pj.p_2 iconProvider0 = pj.a_2.d(new app.ui2.IconProvider(0));
    public static final pj.p_2 iconProvider12 = pj.a_2.d(new app.ui2.IconProvider(12));
    public static final pj.p_2 keyEntryIcon3 = pj.a_2.d(new app.ui2.KeyEntry(3));
    /**
     * These are blank finals, so the static block must assign each one exactly once or the class
     * does not compile.
     */
    public static final pj.p_2 iconLookup10;
    public static final pj.p_2 iconResolver4;
    public static final pj.p_2 iconResolver0;
    public static final pj.p_2 iconResolver26;
    public static final pj.p_2 iconSpec7;
    public static final pj.p_2 iconFactory0;
    public static final pj.p_2 iconFactory13;
    public static final pj.p_2 iconFactory25;
    public static final pj.p_2 iconFactory27;
    public static final pj.p_2 iconFactory28;
    public static final pj.p_2 iconProvider1;
    public static final pj.p_2 iconProvider2;
    public static final pj.p_2 iconProvider3;
    public static final pj.p_2 iconProvider5;
    public static final pj.p_2 iconProvider6;
    public static final pj.p_2 iconProvider7;
    public static final pj.p_2 iconProvider8;
    public static final pj.p_2 iconProvider9;
    public static final pj.p_2 iconProvider10;
    public static final pj.p_2 iconProvider11;
    public static final pj.p_2 iconProvider13;
    public static final pj.p_2 iconProvider14;
    public static final pj.p_2 previewIcon25;
    public static final pj.p_2 previewIcon26;
    public static final pj.p_2 previewIcon27;
    public static final pj.p_2 previewIcon28;
    public static final pj.p_2 previewIcon29;
    public static final pj.p_2 keyEntryIcon0;
    public static final pj.p_2 keyEntryIcon1;
    public static final pj.p_2 keyEntryIcon2;
    public static final pj.p_2 keyEntryIcon4;
    public static final pj.p_2 keyEntryIcon6;
    public static final pj.p_2 keyEntryIcon7;
    public static final pj.p_2 keyEntryIcon8;
    public static final pj.p_2 keyEntryIcon11;
    public static final pj.p_2 keyEntryIcon14;
    public static final pj.p_2 keyEntryIcon17;
    public static final pj.p_2 keyEntryIcon20;
    public static final pj.p_2 keyEntryIcon22;
    public static final pj.p_2 keyEntryIcon29;
    public static final pj.p_2 iconLookup0;
    public static final pj.p_2 iconLookup2;
    public static final pj.p_2 iconLookup6;
    public static final pj.p_2 iconLookup7;
    public static final pj.p_2 iconLookup9;
    public static final pj.p_2 iconLookup11;
    public static final pj.p_2 iconLookup12;
    public static final pj.p_2 iconLookup14;
    public static final pj.p_2 iconLookup15;
    public static final pj.p_2 iconLookup16;
    public static final pj.p_2 iconLookup17;
    public static final pj.p_2 iconLookup18;
    public static final pj.p_2 iconLookup21;
    public static final pj.p_2 iconLookup23;
    public static final pj.p_2 iconLookup24;
    public static final pj.p_2 iconLookup25;
    public static final pj.p_2 iconLookup26;
    public static final pj.p_2 iconLookup27;
    public static final pj.p_2 iconLookup28;
    public static final pj.p_2 iconLookup29;
    public static final pj.p_2 iconResolver1;
    public static final pj.p_2 iconResolver2;
    public static final pj.p_2 iconResolver3;
    public static final pj.p_2 iconResolver5;
    public static final pj.p_2 iconResolver6;
    public static final pj.p_2 iconResolver7;
    public static final pj.p_2 iconResolver8;
    public static final pj.p_2 iconResolver9;
    public static final pj.p_2 iconResolver12;
    public static final pj.p_2 iconResolver13;
    public static final pj.p_2 iconResolver14;
    public static final pj.p_2 iconResolver15;
    public static final pj.p_2 iconFactory1;
    public static final pj.p_2 iconFactory12;
    public static final pj.p_2 iconProvider15;
    public static final pj.p_2 keyEntryIcon5;
    public static final pj.p_2 keyEntryIcon27;
    public static final pj.p_2 iconLookup8;
    public static final pj.p_2 iconLookup19;
    public static final pj.p_2 iconResolver11;
    public static final pj.p_2 iconResolver17;
    public static final pj.p_2 iconResolver19;
    public static final pj.p_2 iconResolver20;
    public static final pj.p_2 iconResolver21;
    public static final pj.p_2 iconResolver22;
    public static final pj.p_2 iconResolver23;
    public static final pj.p_2 iconResolver24;
    public static final pj.p_2 iconResolver25;
    public static final pj.p_2 iconResolver27;
    public static final pj.p_2 iconResolver28;
    public static final pj.p_2 iconResolver29;
    public static final pj.p_2 iconSpec0;
    public static final pj.p_2 iconSpec2;
    public static final pj.p_2 iconSpec3;
    public static final pj.p_2 iconSpec4;
    public static final pj.p_2 iconSpec5;
    public static final pj.p_2 iconSpec6;
    public static final pj.p_2 iconSpec8;
    public static final pj.p_2 iconSpec10;
    public static final pj.p_2 iconSpec11;
    public static final pj.p_2 iconSpec12;
    public static final pj.p_2 iconSpec16;
    public static final pj.p_2 iconSpec17;
    public static final pj.p_2 iconSpec19;
    public static final pj.p_2 iconSpec21;
    public static final pj.p_2 iconSpec22;
    public static final pj.p_2 iconSpec26;
    public static final pj.p_2 iconSpec27;
    public static final pj.p_2 iconSpec28;
    public static final pj.p_2 iconFactory3;
    public static final pj.p_2 iconFactory4;
    public static final pj.p_2 iconFactory5;
    public static final pj.p_2 iconFactory6;
    public static final pj.p_2 iconFactory7;
    public static final pj.p_2 iconFactory8;
    public static final pj.p_2 iconFactory9;
    public static final pj.p_2 iconFactory10;
    public static final pj.p_2 iconFactory11;
    public static final pj.p_2 iconFactory14;
    public static final pj.p_2 iconFactory15;
    public static final pj.p_2 iconFactory16;
    public static final pj.p_2 iconFactory17;
    public static final pj.p_2 iconFactory18;
    public static final pj.p_2 iconFactory19;
    public static final pj.p_2 iconFactory20;
    public static final pj.p_2 iconFactory21;
    public static final pj.p_2 iconFactory22;
    public static final pj.p_2 iconFactory26;

    static {
        // Every construction here runs during class initialization, in the order written. If a
        // constructor throws, initialization fails with ExceptionInInitializerError, and any later
        // use of the class throws NoClassDefFoundError.
        pj.a_2.d(new app.ui2.KeyEntry(15));
        pj.a_2.d(new app.ui2.KeyEntry(28));
        // iconLookup10 is assigned here rather than at its declaration, and it must keep exactly
        // one assignment.
        iconLookup10 = pj.a_2.d(new app.ui2.IconLookup(10));
        pj.a_2.d(new app.ui2.IconLookup(22));
        iconResolver4 = pj.a_2.d(new app.ui2.IconResolver(4));
        pj.a_2.d(new app.ui2.IconResolver(16));
        iconResolver0 = pj.a_2.d(new app.ui2.IconResolver(0));
        iconResolver26 = pj.a_2.d(new app.ui2.IconResolver(26));
        iconSpec7 = pj.a_2.d(new app.ui2.IconSpec(7));
        pj.a_2.d(new app.ui2.IconSpec(18));
        iconFactory0 = pj.a_2.d(new app.ui2.IconFactory(0));
        iconFactory13 = pj.a_2.d(new app.ui2.IconFactory(13));
        iconFactory25 = pj.a_2.d(new app.ui2.IconFactory(25));
        iconFactory27 = pj.a_2.d(new app.ui2.IconFactory(27));
        iconFactory28 = pj.a_2.d(new app.ui2.IconFactory(28));
        pj.a_2.d(new app.ui2.IconFactory(29));
        iconProvider1 = pj.a_2.d(new app.ui2.IconProvider(1));
        iconProvider2 = pj.a_2.d(new app.ui2.IconProvider(2));
        iconProvider3 = pj.a_2.d(new app.ui2.IconProvider(3));
        iconProvider5 = pj.a_2.d(new app.ui2.IconProvider(5));
        iconProvider6 = pj.a_2.d(new app.ui2.IconProvider(6));
        iconProvider7 = pj.a_2.d(new app.ui2.IconProvider(7));
        iconProvider8 = pj.a_2.d(new app.ui2.IconProvider(8));
        iconProvider9 = pj.a_2.d(new app.ui2.IconProvider(9));
        iconProvider10 = pj.a_2.d(new app.ui2.IconProvider(10));
        iconProvider11 = pj.a_2.d(new app.ui2.IconProvider(11));
        iconProvider13 = pj.a_2.d(new app.ui2.IconProvider(13));
        iconProvider14 = pj.a_2.d(new app.ui2.IconProvider(14));
        // The previewIcon fields use PreviewIconProvider, which is a different class from the one
        // behind the iconProvider fields.
        previewIcon25 = pj.a_2.d(new app.ui2.PreviewIconProvider(25));
        previewIcon26 = pj.a_2.d(new app.ui2.PreviewIconProvider(26));
        previewIcon27 = pj.a_2.d(new app.ui2.PreviewIconProvider(27));
        previewIcon28 = pj.a_2.d(new app.ui2.PreviewIconProvider(28));
        previewIcon29 = pj.a_2.d(new app.ui2.PreviewIconProvider(29));
        keyEntryIcon0 = pj.a_2.d(new app.ui2.KeyEntry(0));
        keyEntryIcon1 = pj.a_2.d(new app.ui2.KeyEntry(1));
        keyEntryIcon2 = pj.a_2.d(new app.ui2.KeyEntry(2));
        keyEntryIcon4 = pj.a_2.d(new app.ui2.KeyEntry(4));
        keyEntryIcon6 = pj.a_2.d(new app.ui2.KeyEntry(6));
        keyEntryIcon7 = pj.a_2.d(new app.ui2.KeyEntry(7));
        keyEntryIcon8 = pj.a_2.d(new app.ui2.KeyEntry(8));
        pj.a_2.d(new app.ui2.KeyEntry(9));
        pj.a_2.d(new app.ui2.KeyEntry(10));
        keyEntryIcon11 = pj.a_2.d(new app.ui2.KeyEntry(11));
        pj.a_2.d(new app.ui2.KeyEntry(12));
        pj.a_2.d(new app.ui2.KeyEntry(13));
        keyEntryIcon14 = pj.a_2.d(new app.ui2.KeyEntry(14));
        keyEntryIcon17 = pj.a_2.d(new app.ui2.KeyEntry(17));
        pj.a_2.d(new app.ui2.KeyEntry(18));
        pj.a_2.d(new app.ui2.KeyEntry(19));
        keyEntryIcon20 = pj.a_2.d(new app.ui2.KeyEntry(20));
        pj.a_2.d(new app.ui2.KeyEntry(21));
        keyEntryIcon22 = pj.a_2.d(new app.ui2.KeyEntry(22));
        pj.a_2.d(new app.ui2.KeyEntry(23));
        pj.a_2.d(new app.ui2.KeyEntry(24));
        pj.a_2.d(new app.ui2.KeyEntry(25));
        pj.a_2.d(new app.ui2.KeyEntry(26));
        keyEntryIcon29 = pj.a_2.d(new app.ui2.KeyEntry(29));
        iconLookup0 = pj.a_2.d(new app.ui2.IconLookup(0));
        pj.a_2.d(new app.ui2.IconLookup(1));
        iconLookup2 = pj.a_2.d(new app.ui2.IconLookup(2));
        pj.a_2.d(new app.ui2.IconLookup(3));
        pj.a_2.d(new app.ui2.IconLookup(4));
        pj.a_2.d(new app.ui2.IconLookup(5));
        iconLookup6 = pj.a_2.d(new app.ui2.IconLookup(6));
        iconLookup7 = pj.a_2.d(new app.ui2.IconLookup(7));
        iconLookup9 = pj.a_2.d(new app.ui2.IconLookup(9));
        iconLookup11 = pj.a_2.d(new app.ui2.IconLookup(11));
        iconLookup12 = pj.a_2.d(new app.ui2.IconLookup(12));
        pj.a_2.d(new app.ui2.IconLookup(13));
        iconLookup14 = pj.a_2.d(new app.ui2.IconLookup(14));
        iconLookup15 = pj.a_2.d(new app.ui2.IconLookup(15));
        iconLookup16 = pj.a_2.d(new app.ui2.IconLookup(16));
        iconLookup17 = pj.a_2.d(new app.ui2.IconLookup(17));
        iconLookup18 = pj.a_2.d(new app.ui2.IconLookup(18));
        pj.a_2.d(new app.ui2.IconLookup(20));
        iconLookup21 = pj.a_2.d(new app.ui2.IconLookup(21));
        iconLookup23 = pj.a_2.d(new app.ui2.IconLookup(23));
        iconLookup24 = pj.a_2.d(new app.ui2.IconLookup(24));
        iconLookup25 = pj.a_2.d(new app.ui2.IconLookup(25));
        iconLookup26 = pj.a_2.d(new app.ui2.IconLookup(26));
        iconLookup27 = pj.a_2.d(new app.ui2.IconLookup(27));
        iconLookup28 = pj.a_2.d(new app.ui2.IconLookup(28));
        iconLookup29 = pj.a_2.d(new app.ui2.IconLookup(29));
        iconResolver1 = pj.a_2.d(new app.ui2.IconResolver(1));
        iconResolver2 = pj.a_2.d(new app.ui2.IconResolver(2));
        iconResolver3 = pj.a_2.d(new app.ui2.IconResolver(3));
        iconResolver5 = pj.a_2.d(new app.ui2.IconResolver(5));
        iconResolver6 = pj.a_2.d(new app.ui2.IconResolver(6));
        iconResolver7 = pj.a_2.d(new app.ui2.IconResolver(7));
        iconResolver8 = pj.a_2.d(new app.ui2.IconResolver(8));
        iconResolver9 = pj.a_2.d(new app.ui2.IconResolver(9));
        pj.a_2.d(new app.ui2.IconResolver(10));
        iconResolver12 = pj.a_2.d(new app.ui2.IconResolver(12));
        iconResolver13 = pj.a_2.d(new app.ui2.IconResolver(13));
        iconResolver14 = pj.a_2.d(new app.ui2.IconResolver(14));
        iconResolver15 = pj.a_2.d(new app.ui2.IconResolver(15));
        iconFactory1 = pj.a_2.d(new app.ui2.IconFactory(1));
        iconFactory12 = pj.a_2.d(new app.ui2.IconFactory(12));
        pj.a_2.d(new app.ui2.IconFactory(23));
        pj.a_2.d(new app.ui2.IconProvider(4));
        iconProvider15 = pj.a_2.d(new app.ui2.IconProvider(15));
        keyEntryIcon5 = pj.a_2.d(new app.ui2.KeyEntry(5));
        pj.a_2.d(new app.ui2.KeyEntry(16));
        keyEntryIcon27 = pj.a_2.d(new app.ui2.KeyEntry(27));
        iconLookup8 = pj.a_2.d(new app.ui2.IconLookup(8));
        iconLookup19 = pj.a_2.d(new app.ui2.IconLookup(19));
        iconResolver11 = pj.a_2.d(new app.ui2.IconResolver(11));
        iconResolver17 = pj.a_2.d(new app.ui2.IconResolver(17));
        pj.a_2.d(new app.ui2.IconResolver(18));
        iconResolver19 = pj.a_2.d(new app.ui2.IconResolver(19));
        iconResolver20 = pj.a_2.d(new app.ui2.IconResolver(20));
        iconResolver21 = pj.a_2.d(new app.ui2.IconResolver(21));
        iconResolver22 = pj.a_2.d(new app.ui2.IconResolver(22));
        iconResolver23 = pj.a_2.d(new app.ui2.IconResolver(23));
        iconResolver24 = pj.a_2.d(new app.ui2.IconResolver(24));
        iconResolver25 = pj.a_2.d(new app.ui2.IconResolver(25));
        iconResolver27 = pj.a_2.d(new app.ui2.IconResolver(27));
        iconResolver28 = pj.a_2.d(new app.ui2.IconResolver(28));
        iconResolver29 = pj.a_2.d(new app.ui2.IconResolver(29));
        iconSpec0 = pj.a_2.d(new app.ui2.IconSpec(0));
        pj.a_2.d(new app.ui2.IconSpec(1));
        iconSpec2 = pj.a_2.d(new app.ui2.IconSpec(2));
        iconSpec3 = pj.a_2.d(new app.ui2.IconSpec(3));
        iconSpec4 = pj.a_2.d(new app.ui2.IconSpec(4));
        iconSpec5 = pj.a_2.d(new app.ui2.IconSpec(5));
        iconSpec6 = pj.a_2.d(new app.ui2.IconSpec(6));
        iconSpec8 = pj.a_2.d(new app.ui2.IconSpec(8));
        pj.a_2.d(new app.ui2.IconSpec(9));
        iconSpec10 = pj.a_2.d(new app.ui2.IconSpec(10));
        iconSpec11 = pj.a_2.d(new app.ui2.IconSpec(11));
        iconSpec12 = pj.a_2.d(new app.ui2.IconSpec(12));
        pj.a_2.d(new app.ui2.IconSpec(13));
        pj.a_2.d(new app.ui2.IconSpec(14));
        pj.a_2.d(new app.ui2.IconSpec(15));
        iconSpec16 = pj.a_2.d(new app.ui2.IconSpec(16));
        iconSpec17 = pj.a_2.d(new app.ui2.IconSpec(17));
        iconSpec19 = pj.a_2.d(new app.ui2.IconSpec(19));
        iconSpec21 = pj.a_2.d(new app.ui2.IconSpec(21));
        iconSpec22 = pj.a_2.d(new app.ui2.IconSpec(22));
        pj.a_2.d(new app.ui2.IconSpec(23));
        pj.a_2.d(new app.ui2.IconSpec(24));
        pj.a_2.d(new app.ui2.IconSpec(25));
        iconSpec26 = pj.a_2.d(new app.ui2.IconSpec(26));
        iconSpec27 = pj.a_2.d(new app.ui2.IconSpec(27));
        iconSpec28 = pj.a_2.d(new app.ui2.IconSpec(28));
        pj.a_2.d(new app.ui2.IconSpec(29));
        pj.a_2.d(new app.ui2.IconFactory(2));
        iconFactory3 = pj.a_2.d(new app.ui2.IconFactory(3));
        iconFactory4 = pj.a_2.d(new app.ui2.IconFactory(4));
        iconFactory5 = pj.a_2.d(new app.ui2.IconFactory(5));
        iconFactory6 = pj.a_2.d(new app.ui2.IconFactory(6));
        iconFactory7 = pj.a_2.d(new app.ui2.IconFactory(7));
        iconFactory8 = pj.a_2.d(new app.ui2.IconFactory(8));
        iconFactory9 = pj.a_2.d(new app.ui2.IconFactory(9));
        iconFactory10 = pj.a_2.d(new app.ui2.IconFactory(10));
        iconFactory11 = pj.a_2.d(new app.ui2.IconFactory(11));
        iconFactory14 = pj.a_2.d(new app.ui2.IconFactory(14));
        iconFactory15 = pj.a_2.d(new app.ui2.IconFactory(15));
        iconFactory16 = pj.a_2.d(new app.ui2.IconFactory(16));
        iconFactory17 = pj.a_2.d(new app.ui2.IconFactory(17));
        iconFactory18 = pj.a_2.d(new app.ui2.IconFactory(18));
        iconFactory19 = pj.a_2.d(new app.ui2.IconFactory(19));
        iconFactory20 = pj.a_2.d(new app.ui2.IconFactory(20));
        iconFactory21 = pj.a_2.d(new app.ui2.IconFactory(21));
        iconFactory22 = pj.a_2.d(new app.ui2.IconFactory(22));
        pj.a_2.d(new app.ui2.IconFactory(24));
        iconFactory26 = pj.a_2.d(new app.ui2.IconFactory(26));
    }

    /**
     * Each accessor casts the holder's value to q2.f_2 on every call. A holder that yields another
     * type throws ClassCastException here, not during class initialization.
     */
    public static q2.f_2 iconFactory13() {
        return (q2.f_2) iconFactory13.getValue();
    }

    public static q2.f_2 iconProvider11() {
        return (q2.f_2) iconProvider11.getValue();
    }

    public static q2.f_2 keyEntryIcon0() {
        return (q2.f_2) keyEntryIcon0.getValue();
    }

    public static q2.f_2 iconProvider5() {
        return (q2.f_2) iconProvider5.getValue();
    }

    public static q2.f_2 iconResolver20() {
        return (q2.f_2) iconResolver20.getValue();
    }

    public static q2.f_2 keyEntryIcon14() {
        return (q2.f_2) keyEntryIcon14.getValue();
    }

    public static q2.f_2 previewIcon28() {
        return (q2.f_2) previewIcon28.getValue();
    }

    public static q2.f_2 iconSpec20() {
        return (q2.f_2) iconSpec20.getValue();
    }

    public static q2.f_2 iconProvider2() {
        return (q2.f_2) iconProvider2.getValue();
    }

    public static q2.f_2 iconProvider14() {
        return (q2.f_2) iconProvider14.getValue();
    }

    public static q2.f_2 iconFactory12() {
        return (q2.f_2) iconFactory12.getValue();
    }

    public static q2.f_2 iconLookup19() {
        return (q2.f_2) iconLookup19.getValue();
    }

    public static q2.f_2 iconLookup14() {
        return (q2.f_2) iconLookup14.getValue();
    }

    public static q2.f_2 iconProvider3() {
        return (q2.f_2) iconProvider3.getValue();
    }

    public static q2.f_2 previewIcon27() {
        return (q2.f_2) previewIcon27.getValue();
    }

    public static q2.f_2 keyEntryIcon8() {
        return (q2.f_2) keyEntryIcon8.getValue();
    }

    public static q2.f_2 iconLookup27() {
        return (q2.f_2) iconLookup27.getValue();
    }

    public static q2.f_2 iconResolver6() {
        return (q2.f_2) iconResolver6.getValue();
    }

    public static q2.f_2 iconFactory0() {
        return (q2.f_2) iconFactory0.getValue();
    }
}
