/*
 * Keeps a catalogue of vector icons as static Lazy holders, each made by lazy() from a provider
 * object (IconSpec, IconProvider, KeyEntry, IconLookup, IconResolver, IconFactory or
 * PreviewIconProvider) built with an index, so an icon is built on its holder's first getValue and
 * reused after that. Static initialization follows textual order: first the four holders with
 * declaration initializers, then the static block that fills the rest, then the named aliases,
 * some of which copy a holder and some of which read its icon at once. Callers reach icons through
 * those aliases, through the public holders, or through static methods that read a holder on each
 * call.
 */
package app.ui2;

import androidx.compose.ui.graphics.vector.ImageVector;

/**
 * Declared abstract and given only static members, so it cannot be instantiated directly. The
 * first read of any field or call of any method runs the whole static initialization, including
 * the eager icon reads in the alias section.
 */
public abstract class ChatIconDefaults {
    /**
     * These four holders are initialized at their declarations, so they are set before the static
     * block runs. iconSpec20 backs onStarFilled$delegate and iconSpec20(), iconProvider0 backs
     * takePhotoIcon, and keyEntryIcon3 backs both visibilityOffIcon and HidePasswordIcon.
     */
    public static final kotlin.Lazy<ImageVector> iconSpec20 = kotlin.LazyKt.lazy(new app.ui2.IconSpec(20));
    public static final kotlin.Lazy<ImageVector> iconProvider0 = kotlin.LazyKt.lazy(new app.ui2.IconProvider(0));
    public static final kotlin.Lazy<ImageVector> iconProvider12 = kotlin.LazyKt.lazy(new app.ui2.IconProvider(12));
    public static final kotlin.Lazy<ImageVector> keyEntryIcon3 = kotlin.LazyKt.lazy(new app.ui2.KeyEntry(3));
    /**
     * These blank finals get their values in the static block. Java requires each one to be
     * assigned exactly once there, so dropping or repeating an assignment fails compilation
     * instead of leaving a null holder. A simple-name read of one of them before its assignment is
     * also rejected at compile time.
     */
    public static final kotlin.Lazy<ImageVector> iconLookup10;
    public static final kotlin.Lazy<ImageVector> iconResolver4;
    public static final kotlin.Lazy<ImageVector> iconResolver0;
    public static final kotlin.Lazy<ImageVector> iconResolver26;
    public static final kotlin.Lazy<ImageVector> iconSpec7;
    public static final kotlin.Lazy<ImageVector> iconFactory0;
    public static final kotlin.Lazy<ImageVector> iconFactory13;
    public static final kotlin.Lazy<ImageVector> iconFactory25;
    public static final kotlin.Lazy<ImageVector> iconFactory27;
    public static final kotlin.Lazy<ImageVector> iconFactory28;
    public static final kotlin.Lazy<ImageVector> iconProvider1;
    public static final kotlin.Lazy<ImageVector> iconProvider2;
    public static final kotlin.Lazy<ImageVector> iconProvider3;
    public static final kotlin.Lazy<ImageVector> iconProvider5;
    public static final kotlin.Lazy<ImageVector> iconProvider6;
    public static final kotlin.Lazy<ImageVector> iconProvider7;
    public static final kotlin.Lazy<ImageVector> iconProvider8;
    public static final kotlin.Lazy<ImageVector> iconProvider9;
    public static final kotlin.Lazy<ImageVector> iconProvider10;
    public static final kotlin.Lazy<ImageVector> iconProvider11;
    public static final kotlin.Lazy<ImageVector> iconProvider13;
    public static final kotlin.Lazy<ImageVector> iconProvider14;
    public static final kotlin.Lazy<ImageVector> previewIcon25;
    public static final kotlin.Lazy<ImageVector> previewIcon26;
    public static final kotlin.Lazy<ImageVector> previewIcon27;
    public static final kotlin.Lazy<ImageVector> previewIcon28;
    public static final kotlin.Lazy<ImageVector> previewIcon29;
    public static final kotlin.Lazy<ImageVector> keyEntryIcon0;
    public static final kotlin.Lazy<ImageVector> keyEntryIcon1;
    public static final kotlin.Lazy<ImageVector> keyEntryIcon2;
    public static final kotlin.Lazy<ImageVector> keyEntryIcon4;
    public static final kotlin.Lazy<ImageVector> keyEntryIcon6;
    public static final kotlin.Lazy<ImageVector> keyEntryIcon7;
    public static final kotlin.Lazy<ImageVector> keyEntryIcon8;
    public static final kotlin.Lazy<ImageVector> keyEntryIcon11;
    public static final kotlin.Lazy<ImageVector> keyEntryIcon14;
    public static final kotlin.Lazy<ImageVector> keyEntryIcon17;
    public static final kotlin.Lazy<ImageVector> keyEntryIcon20;
    public static final kotlin.Lazy<ImageVector> keyEntryIcon22;
    public static final kotlin.Lazy<ImageVector> keyEntryIcon29;
    public static final kotlin.Lazy<ImageVector> iconLookup0;
    public static final kotlin.Lazy<ImageVector> iconLookup2;
    public static final kotlin.Lazy<ImageVector> iconLookup6;
    public static final kotlin.Lazy<ImageVector> iconLookup7;
    public static final kotlin.Lazy<ImageVector> iconLookup9;
    public static final kotlin.Lazy<ImageVector> iconLookup11;
    public static final kotlin.Lazy<ImageVector> iconLookup12;
    public static final kotlin.Lazy<ImageVector> iconLookup14;
    public static final kotlin.Lazy<ImageVector> iconLookup15;
    public static final kotlin.Lazy<ImageVector> iconLookup16;
    public static final kotlin.Lazy<ImageVector> iconLookup17;
    public static final kotlin.Lazy<ImageVector> iconLookup18;
    public static final kotlin.Lazy<ImageVector> iconLookup21;
    public static final kotlin.Lazy<ImageVector> iconLookup23;
    public static final kotlin.Lazy<ImageVector> iconLookup24;
    public static final kotlin.Lazy<ImageVector> iconLookup25;
    public static final kotlin.Lazy<ImageVector> iconLookup26;
    public static final kotlin.Lazy<ImageVector> iconLookup27;
    public static final kotlin.Lazy<ImageVector> iconLookup28;
    public static final kotlin.Lazy<ImageVector> iconLookup29;
    public static final kotlin.Lazy<ImageVector> iconResolver1;
    public static final kotlin.Lazy<ImageVector> iconResolver2;
    public static final kotlin.Lazy<ImageVector> iconResolver3;
    public static final kotlin.Lazy<ImageVector> iconResolver5;
    public static final kotlin.Lazy<ImageVector> iconResolver6;
    public static final kotlin.Lazy<ImageVector> iconResolver7;
    public static final kotlin.Lazy<ImageVector> iconResolver8;
    public static final kotlin.Lazy<ImageVector> iconResolver9;
    public static final kotlin.Lazy<ImageVector> iconResolver12;
    public static final kotlin.Lazy<ImageVector> iconResolver13;
    public static final kotlin.Lazy<ImageVector> iconResolver14;
    public static final kotlin.Lazy<ImageVector> iconResolver15;
    public static final kotlin.Lazy<ImageVector> iconFactory1;
    public static final kotlin.Lazy<ImageVector> iconFactory12;
    public static final kotlin.Lazy<ImageVector> iconProvider15;
    public static final kotlin.Lazy<ImageVector> keyEntryIcon5;
    public static final kotlin.Lazy<ImageVector> keyEntryIcon27;
    public static final kotlin.Lazy<ImageVector> iconLookup8;
    public static final kotlin.Lazy<ImageVector> iconLookup19;
    public static final kotlin.Lazy<ImageVector> iconResolver11;
    public static final kotlin.Lazy<ImageVector> iconResolver17;
    public static final kotlin.Lazy<ImageVector> iconResolver19;
    public static final kotlin.Lazy<ImageVector> iconResolver20;
    public static final kotlin.Lazy<ImageVector> iconResolver21;
    public static final kotlin.Lazy<ImageVector> iconResolver22;
    public static final kotlin.Lazy<ImageVector> iconResolver23;
    public static final kotlin.Lazy<ImageVector> iconResolver24;
    public static final kotlin.Lazy<ImageVector> iconResolver25;
    public static final kotlin.Lazy<ImageVector> iconResolver27;
    public static final kotlin.Lazy<ImageVector> iconResolver28;
    public static final kotlin.Lazy<ImageVector> iconResolver29;
    public static final kotlin.Lazy<ImageVector> iconSpec0;
    public static final kotlin.Lazy<ImageVector> iconSpec2;
    public static final kotlin.Lazy<ImageVector> iconSpec3;
    public static final kotlin.Lazy<ImageVector> iconSpec4;
    public static final kotlin.Lazy<ImageVector> iconSpec5;
    public static final kotlin.Lazy<ImageVector> iconSpec6;
    public static final kotlin.Lazy<ImageVector> iconSpec8;
    public static final kotlin.Lazy<ImageVector> iconSpec10;
    public static final kotlin.Lazy<ImageVector> iconSpec11;
    public static final kotlin.Lazy<ImageVector> iconSpec12;
    public static final kotlin.Lazy<ImageVector> iconSpec16;
    public static final kotlin.Lazy<ImageVector> iconSpec17;
    public static final kotlin.Lazy<ImageVector> iconSpec19;
    public static final kotlin.Lazy<ImageVector> iconSpec21;
    public static final kotlin.Lazy<ImageVector> iconSpec22;
    public static final kotlin.Lazy<ImageVector> iconSpec26;
    public static final kotlin.Lazy<ImageVector> iconSpec27;
    public static final kotlin.Lazy<ImageVector> iconSpec28;
    public static final kotlin.Lazy<ImageVector> iconFactory3;
    public static final kotlin.Lazy<ImageVector> iconFactory4;
    public static final kotlin.Lazy<ImageVector> iconFactory5;
    public static final kotlin.Lazy<ImageVector> iconFactory6;
    public static final kotlin.Lazy<ImageVector> iconFactory7;
    public static final kotlin.Lazy<ImageVector> iconFactory8;
    public static final kotlin.Lazy<ImageVector> iconFactory9;
    public static final kotlin.Lazy<ImageVector> iconFactory10;
    public static final kotlin.Lazy<ImageVector> iconFactory11;
    public static final kotlin.Lazy<ImageVector> iconFactory14;
    public static final kotlin.Lazy<ImageVector> iconFactory15;
    public static final kotlin.Lazy<ImageVector> iconFactory16;
    public static final kotlin.Lazy<ImageVector> iconFactory17;
    public static final kotlin.Lazy<ImageVector> iconFactory18;
    public static final kotlin.Lazy<ImageVector> iconFactory19;
    public static final kotlin.Lazy<ImageVector> iconFactory20;
    public static final kotlin.Lazy<ImageVector> iconFactory21;
    public static final kotlin.Lazy<ImageVector> iconFactory22;
    public static final kotlin.Lazy<ImageVector> iconFactory26;

    static {
        // The block only creates Lazy wrappers, and nothing here calls getValue, so no icon is
        // requested at this point. Single-argument lazy() gives Kotlin's synchronized mode: the
        // first getValue runs the provider under a lock, later calls return the cached
        // ImageVector, and a provider that throws leaves the holder uninitialized so the next
        // getValue tries again.
        kotlin.LazyKt.lazy(new app.ui2.KeyEntry(15));
        kotlin.LazyKt.lazy(new app.ui2.KeyEntry(28));
        // iconLookup10 is set early in the block, but its only reader is the eager filterIcon
        // alias, so its icon is built during class initialization rather than on first use.
        iconLookup10 = kotlin.LazyKt.lazy(new app.ui2.IconLookup(10));
        kotlin.LazyKt.lazy(new app.ui2.IconLookup(22));
        iconResolver4 = kotlin.LazyKt.lazy(new app.ui2.IconResolver(4));
        kotlin.LazyKt.lazy(new app.ui2.IconResolver(16));
        // iconResolver0 backs selectIcon, which callers receive as a Lazy, and indicatorIcon(),
        // which reads it on each call. Both yield the same cached ImageVector.
        iconResolver0 = kotlin.LazyKt.lazy(new app.ui2.IconResolver(0));
        iconResolver26 = kotlin.LazyKt.lazy(new app.ui2.IconResolver(26));
        iconSpec7 = kotlin.LazyKt.lazy(new app.ui2.IconSpec(7));
        kotlin.LazyKt.lazy(new app.ui2.IconSpec(18));
        // iconFactory0 is the most shared holder here: iconFactory0(), close(), dismissIcon(),
        // closeAttachmentsIcon(), defaultIcon() and clearSearchIcon() all return its one cached
        // icon. Pointing it at another provider therefore changes all six names at once.
        iconFactory0 = kotlin.LazyKt.lazy(new app.ui2.IconFactory(0));
        // iconFactory13 backs both icon() and iconFactory13().
        iconFactory13 = kotlin.LazyKt.lazy(new app.ui2.IconFactory(13));
        iconFactory25 = kotlin.LazyKt.lazy(new app.ui2.IconFactory(25));
        iconFactory27 = kotlin.LazyKt.lazy(new app.ui2.IconFactory(27));
        iconFactory28 = kotlin.LazyKt.lazy(new app.ui2.IconFactory(28));
        kotlin.LazyKt.lazy(new app.ui2.IconFactory(29));
        iconProvider1 = kotlin.LazyKt.lazy(new app.ui2.IconProvider(1));
        // iconProvider2 backs add(), addIcon(), iconProvider2() and the newTaskIcon alias, so
        // these are four names for one icon object.
        iconProvider2 = kotlin.LazyKt.lazy(new app.ui2.IconProvider(2));
        iconProvider3 = kotlin.LazyKt.lazy(new app.ui2.IconProvider(3));
        iconProvider5 = kotlin.LazyKt.lazy(new app.ui2.IconProvider(5));
        iconProvider6 = kotlin.LazyKt.lazy(new app.ui2.IconProvider(6));
        // iconProvider7 backs selectedIcon and checkedIcon(), and iconProvider8 backs both
        // unselectedIcon and uncheckedIcon.
        iconProvider7 = kotlin.LazyKt.lazy(new app.ui2.IconProvider(7));
        iconProvider8 = kotlin.LazyKt.lazy(new app.ui2.IconProvider(8));
        iconProvider9 = kotlin.LazyKt.lazy(new app.ui2.IconProvider(9));
        iconProvider10 = kotlin.LazyKt.lazy(new app.ui2.IconProvider(10));
        iconProvider11 = kotlin.LazyKt.lazy(new app.ui2.IconProvider(11));
        iconProvider13 = kotlin.LazyKt.lazy(new app.ui2.IconProvider(13));
        iconProvider14 = kotlin.LazyKt.lazy(new app.ui2.IconProvider(14));
        // Among the preview holders, previewIcon25 and previewIcon28 are read eagerly by
        // preferencesIcon and sharingIcon. previewIcon27 backs deleteIcon(), clearDataIcon() and
        // previewIcon27(), and previewIcon29 backs prevIcon.
        previewIcon25 = kotlin.LazyKt.lazy(new app.ui2.PreviewIconProvider(25));
        previewIcon26 = kotlin.LazyKt.lazy(new app.ui2.PreviewIconProvider(26));
        previewIcon27 = kotlin.LazyKt.lazy(new app.ui2.PreviewIconProvider(27));
        previewIcon28 = kotlin.LazyKt.lazy(new app.ui2.PreviewIconProvider(28));
        previewIcon29 = kotlin.LazyKt.lazy(new app.ui2.PreviewIconProvider(29));
        // keyEntryIcon0 backs keyEntryIcon0(), nextIcon() and trailingIcon(), and keyEntryIcon1
        // backs keyboardIcon.
        keyEntryIcon0 = kotlin.LazyKt.lazy(new app.ui2.KeyEntry(0));
        keyEntryIcon1 = kotlin.LazyKt.lazy(new app.ui2.KeyEntry(1));
        // keyEntryIcon2 is shared by visibilityIcon and ShowPasswordIcon.
        keyEntryIcon2 = kotlin.LazyKt.lazy(new app.ui2.KeyEntry(2));
        keyEntryIcon4 = kotlin.LazyKt.lazy(new app.ui2.KeyEntry(4));
        keyEntryIcon6 = kotlin.LazyKt.lazy(new app.ui2.KeyEntry(6));
        keyEntryIcon7 = kotlin.LazyKt.lazy(new app.ui2.KeyEntry(7));
        keyEntryIcon8 = kotlin.LazyKt.lazy(new app.ui2.KeyEntry(8));
        kotlin.LazyKt.lazy(new app.ui2.KeyEntry(9));
        kotlin.LazyKt.lazy(new app.ui2.KeyEntry(10));
        keyEntryIcon11 = kotlin.LazyKt.lazy(new app.ui2.KeyEntry(11));
        kotlin.LazyKt.lazy(new app.ui2.KeyEntry(12));
        kotlin.LazyKt.lazy(new app.ui2.KeyEntry(13));
        keyEntryIcon14 = kotlin.LazyKt.lazy(new app.ui2.KeyEntry(14));
        keyEntryIcon17 = kotlin.LazyKt.lazy(new app.ui2.KeyEntry(17));
        kotlin.LazyKt.lazy(new app.ui2.KeyEntry(18));
        kotlin.LazyKt.lazy(new app.ui2.KeyEntry(19));
        keyEntryIcon20 = kotlin.LazyKt.lazy(new app.ui2.KeyEntry(20));
        kotlin.LazyKt.lazy(new app.ui2.KeyEntry(21));
        keyEntryIcon22 = kotlin.LazyKt.lazy(new app.ui2.KeyEntry(22));
        kotlin.LazyKt.lazy(new app.ui2.KeyEntry(23));
        kotlin.LazyKt.lazy(new app.ui2.KeyEntry(24));
        kotlin.LazyKt.lazy(new app.ui2.KeyEntry(25));
        kotlin.LazyKt.lazy(new app.ui2.KeyEntry(26));
        keyEntryIcon29 = kotlin.LazyKt.lazy(new app.ui2.KeyEntry(29));
        // iconLookup0 backs both emailIcon and connectIcon, which end up as the same Lazy object.
        iconLookup0 = kotlin.LazyKt.lazy(new app.ui2.IconLookup(0));
        kotlin.LazyKt.lazy(new app.ui2.IconLookup(1));
        // iconLookup2 feeds both the imageIcon field, which is read at class initialization, and
        // the imageIcon() method. Because the Lazy caches, the method returns the same instance
        // the field holds.
        iconLookup2 = kotlin.LazyKt.lazy(new app.ui2.IconLookup(2));
        kotlin.LazyKt.lazy(new app.ui2.IconLookup(3));
        kotlin.LazyKt.lazy(new app.ui2.IconLookup(4));
        kotlin.LazyKt.lazy(new app.ui2.IconLookup(5));
        // iconLookup6 and iconLookup7 are read eagerly by videoIcon and spreadsheetIcon, so their
        // icons are built as the class initializes.
        iconLookup6 = kotlin.LazyKt.lazy(new app.ui2.IconLookup(6));
        iconLookup7 = kotlin.LazyKt.lazy(new app.ui2.IconLookup(7));
        iconLookup9 = kotlin.LazyKt.lazy(new app.ui2.IconLookup(9));
        iconLookup11 = kotlin.LazyKt.lazy(new app.ui2.IconLookup(11));
        iconLookup12 = kotlin.LazyKt.lazy(new app.ui2.IconLookup(12));
        kotlin.LazyKt.lazy(new app.ui2.IconLookup(13));
        iconLookup14 = kotlin.LazyKt.lazy(new app.ui2.IconLookup(14));
        iconLookup15 = kotlin.LazyKt.lazy(new app.ui2.IconLookup(15));
        iconLookup16 = kotlin.LazyKt.lazy(new app.ui2.IconLookup(16));
        iconLookup17 = kotlin.LazyKt.lazy(new app.ui2.IconLookup(17));
        iconLookup18 = kotlin.LazyKt.lazy(new app.ui2.IconLookup(18));
        kotlin.LazyKt.lazy(new app.ui2.IconLookup(20));
        iconLookup21 = kotlin.LazyKt.lazy(new app.ui2.IconLookup(21));
        iconLookup23 = kotlin.LazyKt.lazy(new app.ui2.IconLookup(23));
        iconLookup24 = kotlin.LazyKt.lazy(new app.ui2.IconLookup(24));
        iconLookup25 = kotlin.LazyKt.lazy(new app.ui2.IconLookup(25));
        iconLookup26 = kotlin.LazyKt.lazy(new app.ui2.IconLookup(26));
        iconLookup27 = kotlin.LazyKt.lazy(new app.ui2.IconLookup(27));
        iconLookup28 = kotlin.LazyKt.lazy(new app.ui2.IconLookup(28));
        iconLookup29 = kotlin.LazyKt.lazy(new app.ui2.IconLookup(29));
        iconResolver1 = kotlin.LazyKt.lazy(new app.ui2.IconResolver(1));
        iconResolver2 = kotlin.LazyKt.lazy(new app.ui2.IconResolver(2));
        iconResolver3 = kotlin.LazyKt.lazy(new app.ui2.IconResolver(3));
        iconResolver5 = kotlin.LazyKt.lazy(new app.ui2.IconResolver(5));
        iconResolver6 = kotlin.LazyKt.lazy(new app.ui2.IconResolver(6));
        iconResolver7 = kotlin.LazyKt.lazy(new app.ui2.IconResolver(7));
        iconResolver8 = kotlin.LazyKt.lazy(new app.ui2.IconResolver(8));
        iconResolver9 = kotlin.LazyKt.lazy(new app.ui2.IconResolver(9));
        kotlin.LazyKt.lazy(new app.ui2.IconResolver(10));
        iconResolver12 = kotlin.LazyKt.lazy(new app.ui2.IconResolver(12));
        iconResolver13 = kotlin.LazyKt.lazy(new app.ui2.IconResolver(13));
        iconResolver14 = kotlin.LazyKt.lazy(new app.ui2.IconResolver(14));
        iconResolver15 = kotlin.LazyKt.lazy(new app.ui2.IconResolver(15));
        // iconFactory1 is read eagerly by audioIcon, and iconFactory12 backs shareIcon and
        // iconFactory12().
        iconFactory1 = kotlin.LazyKt.lazy(new app.ui2.IconFactory(1));
        iconFactory12 = kotlin.LazyKt.lazy(new app.ui2.IconFactory(12));
        kotlin.LazyKt.lazy(new app.ui2.IconFactory(23));
        kotlin.LazyKt.lazy(new app.ui2.IconProvider(4));
        iconProvider15 = kotlin.LazyKt.lazy(new app.ui2.IconProvider(15));
        // keyEntryIcon5 and keyEntryIcon27 are assigned late in the block, but still before
        // resumeIcon and vaultIcon copy them.
        keyEntryIcon5 = kotlin.LazyKt.lazy(new app.ui2.KeyEntry(5));
        kotlin.LazyKt.lazy(new app.ui2.KeyEntry(16));
        keyEntryIcon27 = kotlin.LazyKt.lazy(new app.ui2.KeyEntry(27));
        // iconLookup8 is read eagerly by presentationIcon, and iconLookup19 backs privacyIcon()
        // and iconLookup19().
        iconLookup8 = kotlin.LazyKt.lazy(new app.ui2.IconLookup(8));
        iconLookup19 = kotlin.LazyKt.lazy(new app.ui2.IconLookup(19));
        iconResolver11 = kotlin.LazyKt.lazy(new app.ui2.IconResolver(11));
        iconResolver17 = kotlin.LazyKt.lazy(new app.ui2.IconResolver(17));
        kotlin.LazyKt.lazy(new app.ui2.IconResolver(18));
        iconResolver19 = kotlin.LazyKt.lazy(new app.ui2.IconResolver(19));
        iconResolver20 = kotlin.LazyKt.lazy(new app.ui2.IconResolver(20));
        iconResolver21 = kotlin.LazyKt.lazy(new app.ui2.IconResolver(21));
        iconResolver22 = kotlin.LazyKt.lazy(new app.ui2.IconResolver(22));
        iconResolver23 = kotlin.LazyKt.lazy(new app.ui2.IconResolver(23));
        iconResolver24 = kotlin.LazyKt.lazy(new app.ui2.IconResolver(24));
        iconResolver25 = kotlin.LazyKt.lazy(new app.ui2.IconResolver(25));
        iconResolver27 = kotlin.LazyKt.lazy(new app.ui2.IconResolver(27));
        iconResolver28 = kotlin.LazyKt.lazy(new app.ui2.IconResolver(28));
        iconResolver29 = kotlin.LazyKt.lazy(new app.ui2.IconResolver(29));
        iconSpec0 = kotlin.LazyKt.lazy(new app.ui2.IconSpec(0));
        kotlin.LazyKt.lazy(new app.ui2.IconSpec(1));
        iconSpec2 = kotlin.LazyKt.lazy(new app.ui2.IconSpec(2));
        iconSpec3 = kotlin.LazyKt.lazy(new app.ui2.IconSpec(3));
        iconSpec4 = kotlin.LazyKt.lazy(new app.ui2.IconSpec(4));
        iconSpec5 = kotlin.LazyKt.lazy(new app.ui2.IconSpec(5));
        iconSpec6 = kotlin.LazyKt.lazy(new app.ui2.IconSpec(6));
        iconSpec8 = kotlin.LazyKt.lazy(new app.ui2.IconSpec(8));
        kotlin.LazyKt.lazy(new app.ui2.IconSpec(9));
        iconSpec10 = kotlin.LazyKt.lazy(new app.ui2.IconSpec(10));
        iconSpec11 = kotlin.LazyKt.lazy(new app.ui2.IconSpec(11));
        iconSpec12 = kotlin.LazyKt.lazy(new app.ui2.IconSpec(12));
        kotlin.LazyKt.lazy(new app.ui2.IconSpec(13));
        kotlin.LazyKt.lazy(new app.ui2.IconSpec(14));
        kotlin.LazyKt.lazy(new app.ui2.IconSpec(15));
        iconSpec16 = kotlin.LazyKt.lazy(new app.ui2.IconSpec(16));
        iconSpec17 = kotlin.LazyKt.lazy(new app.ui2.IconSpec(17));
        iconSpec19 = kotlin.LazyKt.lazy(new app.ui2.IconSpec(19));
        iconSpec21 = kotlin.LazyKt.lazy(new app.ui2.IconSpec(21));
        iconSpec22 = kotlin.LazyKt.lazy(new app.ui2.IconSpec(22));
        kotlin.LazyKt.lazy(new app.ui2.IconSpec(23));
        kotlin.LazyKt.lazy(new app.ui2.IconSpec(24));
        kotlin.LazyKt.lazy(new app.ui2.IconSpec(25));
        iconSpec26 = kotlin.LazyKt.lazy(new app.ui2.IconSpec(26));
        iconSpec27 = kotlin.LazyKt.lazy(new app.ui2.IconSpec(27));
        iconSpec28 = kotlin.LazyKt.lazy(new app.ui2.IconSpec(28));
        kotlin.LazyKt.lazy(new app.ui2.IconSpec(29));
        kotlin.LazyKt.lazy(new app.ui2.IconFactory(2));
        iconFactory3 = kotlin.LazyKt.lazy(new app.ui2.IconFactory(3));
        iconFactory4 = kotlin.LazyKt.lazy(new app.ui2.IconFactory(4));
        iconFactory5 = kotlin.LazyKt.lazy(new app.ui2.IconFactory(5));
        iconFactory6 = kotlin.LazyKt.lazy(new app.ui2.IconFactory(6));
        iconFactory7 = kotlin.LazyKt.lazy(new app.ui2.IconFactory(7));
        iconFactory8 = kotlin.LazyKt.lazy(new app.ui2.IconFactory(8));
        iconFactory9 = kotlin.LazyKt.lazy(new app.ui2.IconFactory(9));
        iconFactory10 = kotlin.LazyKt.lazy(new app.ui2.IconFactory(10));
        iconFactory11 = kotlin.LazyKt.lazy(new app.ui2.IconFactory(11));
        iconFactory14 = kotlin.LazyKt.lazy(new app.ui2.IconFactory(14));
        iconFactory15 = kotlin.LazyKt.lazy(new app.ui2.IconFactory(15));
        iconFactory16 = kotlin.LazyKt.lazy(new app.ui2.IconFactory(16));
        iconFactory17 = kotlin.LazyKt.lazy(new app.ui2.IconFactory(17));
        iconFactory18 = kotlin.LazyKt.lazy(new app.ui2.IconFactory(18));
        iconFactory19 = kotlin.LazyKt.lazy(new app.ui2.IconFactory(19));
        iconFactory20 = kotlin.LazyKt.lazy(new app.ui2.IconFactory(20));
        iconFactory21 = kotlin.LazyKt.lazy(new app.ui2.IconFactory(21));
        iconFactory22 = kotlin.LazyKt.lazy(new app.ui2.IconFactory(22));
        kotlin.LazyKt.lazy(new app.ui2.IconFactory(24));
        iconFactory26 = kotlin.LazyKt.lazy(new app.ui2.IconFactory(26));
    }

    /**
     * Each accessor casts the holder's value to ImageVector on every call. A holder that yields another
     * type throws ClassCastException here, not during class initialization.
     */
    public static ImageVector iconFactory13() {
        return (ImageVector) iconFactory13.getValue();
    }

    public static ImageVector iconProvider11() {
        return (ImageVector) iconProvider11.getValue();
    }

    /**
     * This holder is the same one nextIcon() and trailingIcon() read, so all three return one
     * cached instance.
     */
    public static ImageVector keyEntryIcon0() {
        return (ImageVector) keyEntryIcon0.getValue();
    }

    /**
     * documentIcon reads iconProvider5 during class initialization, which runs before any static
     * method. By the time this executes the icon is already built, and only the cached value comes
     * back.
     */
    public static ImageVector iconProvider5() {
        return (ImageVector) iconProvider5.getValue();
    }

    public static ImageVector iconResolver20() {
        return (ImageVector) iconResolver20.getValue();
    }

    public static ImageVector keyEntryIcon14() {
        return (ImageVector) keyEntryIcon14.getValue();
    }

    /**
     * previewIcon28's icon is built during class initialization for sharingIcon, so this returns
     * that same object.
     */
    public static ImageVector previewIcon28() {
        return (ImageVector) previewIcon28.getValue();
    }

    /**
     * Returns the icon that also sits behind the onStarFilled$delegate alias.
     */
    public static ImageVector iconSpec20() {
        return (ImageVector) iconSpec20.getValue();
    }

    public static ImageVector iconProvider2() {
        return (ImageVector) iconProvider2.getValue();
    }

    public static ImageVector iconProvider14() {
        return (ImageVector) iconProvider14.getValue();
    }

    public static ImageVector iconFactory12() {
        return (ImageVector) iconFactory12.getValue();
    }

    public static ImageVector iconLookup19() {
        return (ImageVector) iconLookup19.getValue();
    }

    public static ImageVector iconLookup14() {
        return (ImageVector) iconLookup14.getValue();
    }

    public static ImageVector iconProvider3() {
        return (ImageVector) iconProvider3.getValue();
    }

    public static ImageVector previewIcon27() {
        return (ImageVector) previewIcon27.getValue();
    }

    public static ImageVector keyEntryIcon8() {
        return (ImageVector) keyEntryIcon8.getValue();
    }

    /**
     * Shares iconLookup27 with browserIcon() and the browserActionIcon alias.
     */
    public static ImageVector iconLookup27() {
        return (ImageVector) iconLookup27.getValue();
    }

    public static ImageVector iconResolver6() {
        return (ImageVector) iconResolver6.getValue();
    }

    /**
     * Returns the same icon as close() and the other methods that read iconFactory0.
     */
    public static ImageVector iconFactory0() {
        return (ImageVector) iconFactory0.getValue();
    }

    /**
     * The names callers use for these icons. Each points at the holder whose icon (see its Lucide
     * name in IconFactory, IconProvider, PreviewIconProvider, KeyEntry, IconLookup, IconResolver or
     * IconSpec) fits the name. They are declared after the static block, so the holders are set.
     * The ImageVector ones are read as the icon itself (a Kotlin property in the callers), so they
     * take their holder's icon when the class initializes.
     */
    public static final kotlin.Lazy<ImageVector> keyboardIcon = keyEntryIcon1;
    /**
     * visibilityIcon and ShowPasswordIcon hold the same Lazy reference, so either name yields the
     * identical ImageVector. Re-pointing one alias leaves the other where it was.
     */
    public static final kotlin.Lazy<ImageVector> visibilityIcon = keyEntryIcon2;
    public static final kotlin.Lazy<ImageVector> ShowPasswordIcon = keyEntryIcon2;
    public static final kotlin.Lazy<ImageVector> visibilityOffIcon = keyEntryIcon3;
    public static final kotlin.Lazy<ImageVector> HidePasswordIcon = keyEntryIcon3;
    public static final kotlin.Lazy<ImageVector> pauseIcon = keyEntryIcon4;
    public static final kotlin.Lazy<ImageVector> resumeIcon = keyEntryIcon5;
    public static final kotlin.Lazy<ImageVector> stickerIcon = keyEntryIcon6;
    public static final kotlin.Lazy<ImageVector> renameIcon = keyEntryIcon7;
    public static final kotlin.Lazy<ImageVector> reminderActiveIcon = keyEntryIcon11;
    public static final kotlin.Lazy<ImageVector> reminderPausedIcon = keyEntryIcon17;
    public static final kotlin.Lazy<ImageVector> triggerActiveIcon = keyEntryIcon20;
    public static final kotlin.Lazy<ImageVector> triggerPausedIcon = keyEntryIcon22;
    public static final kotlin.Lazy<ImageVector> vaultIcon = keyEntryIcon27;
    /**
     * The $delegate-named aliases hold the Lazy itself, keyEntryIcon29 here and iconSpec20 on the
     * next line, so their icons are built on the caller's first getValue.
     */
    public static final kotlin.Lazy<ImageVector> onStarOutline$delegate = keyEntryIcon29;
    public static final kotlin.Lazy<ImageVector> onStarFilled$delegate = iconSpec20;
    public static final kotlin.Lazy<ImageVector> emailIcon = iconLookup0;
    public static final kotlin.Lazy<ImageVector> connectIcon = iconLookup0;
    /**
     * This and the other ImageVector-typed aliases call getValue during class initialization,
     * thirteen icons in all: imageIcon, videoIcon, spreadsheetIcon, presentationIcon, archiveIcon,
     * filterIcon, statusIcon, navigateIcon, sharingOffIcon, sharingIcon, preferencesIcon,
     * documentIcon and audioIcon. The first access to the class pays for all of them. A provider
     * that throws here typically surfaces as ExceptionInInitializerError, and every later use of
     * the class then fails with NoClassDefFoundError.
     */
    public static final ImageVector imageIcon = iconLookup2.getValue();
    public static final ImageVector videoIcon = iconLookup6.getValue();
    public static final ImageVector spreadsheetIcon = iconLookup7.getValue();
    public static final ImageVector presentationIcon = iconLookup8.getValue();
    public static final ImageVector archiveIcon = iconLookup9.getValue();
    public static final ImageVector filterIcon = iconLookup10.getValue();
    public static final ImageVector statusIcon = iconLookup11.getValue();
    /**
     * settings, help and tellMore stay Lazy, so their icons wait for the caller's first getValue.
     */
    public static final kotlin.Lazy<ImageVector> settings = iconLookup12;
    public static final kotlin.Lazy<ImageVector> help = iconLookup15;
    public static final kotlin.Lazy<ImageVector> tellMore = iconLookup16;
    public static final ImageVector navigateIcon = iconLookup17.getValue();
    public static final ImageVector sharingOffIcon = iconLookup18.getValue();
    public static final kotlin.Lazy<ImageVector> devicesIcon = iconLookup21;
    public static final kotlin.Lazy<ImageVector> browseByDateIcon = iconLookup23;
    public static final kotlin.Lazy<ImageVector> appsIcon = iconLookup24;
    public static final kotlin.Lazy<ImageVector> customSectionIcon = iconLookup25;
    public static final kotlin.Lazy<ImageVector> pointerModeIcon = iconLookup26;
    public static final kotlin.Lazy<ImageVector> browserActionIcon = iconLookup27;
    public static final kotlin.Lazy<ImageVector> touchModeIcon = iconLookup28;
    public static final kotlin.Lazy<ImageVector> followIcon = iconLookup29;
    public static final kotlin.Lazy<ImageVector> selectIcon = iconResolver0;
    public static final kotlin.Lazy<ImageVector> suggestionsIcon = iconResolver1;
    public static final kotlin.Lazy<ImageVector> activeIcon = iconResolver2;
    public static final kotlin.Lazy<ImageVector> inactiveIcon = iconResolver3;
    /**
     * sharingIcon and preferencesIcon come from preview holders but are built at class
     * initialization, like the iconLookup ones above.
     */
    public static final ImageVector sharingIcon = previewIcon28.getValue();
    public static final ImageVector preferencesIcon = previewIcon25.getValue();
    public static final kotlin.Lazy<ImageVector> voiceIcon = iconProvider1;
    public static final kotlin.Lazy<ImageVector> sendIcon = iconFactory11;
    public static final kotlin.Lazy<ImageVector> inviteIcon = iconFactory26;
    public static final kotlin.Lazy<ImageVector> shareIcon = iconFactory12;
    public static final kotlin.Lazy<ImageVector> copyIcon = iconProvider10;
    public static final kotlin.Lazy<ImageVector> info = iconFactory7;
    public static final kotlin.Lazy<ImageVector> infoCardIcon = iconFactory7;
    /**
     * documentIcon forces iconProvider5 at class initialization, so the pdfIcon Lazy on the next
     * line is already initialized when it is handed out. pdfIcon.getValue(), documentIcon() and
     * iconProvider5() all return this same object without building it again.
     */
    public static final ImageVector documentIcon = iconProvider5.getValue();
    public static final kotlin.Lazy<ImageVector> pdfIcon = iconProvider5;
    /**
     * audioIcon is the one eager alias that draws on an IconFactory holder.
     */
    public static final ImageVector audioIcon = iconFactory1.getValue();
    /**
     * rewindIcon exposes as a Lazy the iconFactory10 holder that rewind() reads directly, while
     * forwardIcon uses iconFactory4.
     */
    public static final kotlin.Lazy<ImageVector> rewindIcon = iconFactory10;
    public static final kotlin.Lazy<ImageVector> forwardIcon = iconFactory4;
    public static final kotlin.Lazy<ImageVector> postOptionsIcon = iconFactory8;
    public static final kotlin.Lazy<ImageVector> selectedIcon = iconProvider7;
    public static final kotlin.Lazy<ImageVector> unselectedIcon = iconProvider8;
    public static final kotlin.Lazy<ImageVector> uncheckedIcon = iconProvider8;

    public static ImageVector nextIcon() {
        return (ImageVector) keyEntryIcon0.getValue();
    }

    public static ImageVector trailingIcon() {
        return (ImageVector) keyEntryIcon0.getValue();
    }

    public static ImageVector discussIcon() {
        return (ImageVector) keyEntryIcon8.getValue();
    }

    public static ImageVector attachIcon() {
        return (ImageVector) keyEntryIcon14.getValue();
    }

    public static ImageVector groupIcon() {
        return (ImageVector) iconLookup14.getValue();
    }

    public static ImageVector privacyIcon() {
        return (ImageVector) iconLookup19.getValue();
    }

    public static ImageVector browserIcon() {
        return (ImageVector) iconLookup27.getValue();
    }

    /**
     * Java keeps fields and methods in separate namespaces, so this method can share the imageIcon
     * field's name. It reads iconLookup2 on each call and returns the object the field already
     * holds.
     */
    public static ImageVector imageIcon() {
        return (ImageVector) iconLookup2.getValue();
    }

    public static ImageVector indicatorIcon() {
        return (ImageVector) iconResolver0.getValue();
    }

    public static ImageVector askIcon() {
        return (ImageVector) iconResolver6.getValue();
    }

    public static ImageVector taskIcon() {
        return (ImageVector) iconResolver20.getValue();
    }

    public static ImageVector add() {
        return (ImageVector) iconProvider2.getValue();
    }

    public static ImageVector addIcon() {
        return (ImageVector) iconProvider2.getValue();
    }

    /**
     * Like imageIcon(), this pairs with an eager field of the same name, documentIcon, and returns
     * its object.
     */
    public static ImageVector documentIcon() {
        return (ImageVector) iconProvider5.getValue();
    }

    /**
     * deleteIcon() and clearDataIcon() return the same previewIcon27 object.
     */
    public static ImageVector deleteIcon() {
        return (ImageVector) previewIcon27.getValue();
    }

    public static ImageVector clearDataIcon() {
        return (ImageVector) previewIcon27.getValue();
    }

    /**
     * close(), dismissIcon(), closeAttachmentsIcon(), defaultIcon() and the later
     * clearSearchIcon() all read iconFactory0.
     */
    public static ImageVector close() {
        return (ImageVector) iconFactory0.getValue();
    }

    public static ImageVector dismissIcon() {
        return (ImageVector) iconFactory0.getValue();
    }

    public static ImageVector closeAttachmentsIcon() {
        return (ImageVector) iconFactory0.getValue();
    }

    public static ImageVector defaultIcon() {
        return (ImageVector) iconFactory0.getValue();
    }

    /**
     * checkIcon() reads iconProvider11, a different holder from checkedIcon()'s iconProvider7, so
     * the two get separate objects.
     */
    public static ImageVector checkIcon() {
        return (ImageVector) iconProvider11.getValue();
    }

    public static ImageVector checkedIcon() {
        return (ImageVector) iconProvider7.getValue();
    }

    public static ImageVector stopIcon() {
        return (ImageVector) iconProvider3.getValue();
    }

    /**
     * skipIcon() and sdkIcon() are the only names on iconFactory14 and iconProvider15.
     */
    public static ImageVector skipIcon() {
        return (ImageVector) iconFactory14.getValue();
    }

    public static ImageVector sdkIcon() {
        return (ImageVector) iconProvider15.getValue();
    }

    /**
     * rewind() reads the same iconFactory10 holder that the rewindIcon alias exposes as a Lazy.
     */
    public static ImageVector rewind() {
        return (ImageVector) iconFactory10.getValue();
    }

    /**
     * icon() returns iconFactory13's icon, the same object iconFactory13() gives.
     */
    public static ImageVector icon() {
        return (ImageVector) iconFactory13.getValue();
    }

    /**
     * These three aliases sit below the methods but still after the static block. Java rejects a
     * simple-name read of a blank final before it is definitely assigned, so newTaskIcon and
     * prevIcon, whose holders the block assigns, cannot move above it. takePhotoIcon reads
     * iconProvider0, which is set at its declaration.
     */
    public static final kotlin.Lazy<ImageVector> takePhotoIcon = iconProvider0;
    public static final kotlin.Lazy<ImageVector> newTaskIcon = iconProvider2;
    public static final kotlin.Lazy<ImageVector> prevIcon = previewIcon29;

    /**
     * A sixth name for iconFactory0's icon.
     */
    public static ImageVector clearSearchIcon() {
        return (ImageVector) iconFactory0.getValue();
    }
}
