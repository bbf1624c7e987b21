package app.ui2;

import android.content.Context;
import app.chat.compose.StateUpdater;
import app.model2.DeliveredFile;
import app.model2.ListFilter;
import app.tasks2.ActionRunner;
import app.util.ComposeHelpers;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * One class holds two bodies, picked by arity. Arity 0 wraps a surface around a new instance built
 * with arity 1. Arity 1 draws a column: a top bar with the position text and buttons, then the
 * pager, an optional error line, and a bottom bar with previous and next buttons.
 */
public final class ImageViewerScreen implements kotlin.jvm.functions.Function2 {
    public final int arity;
    public final u0.b_2 controller;
    public final List images;
    public final kotlin.jvm.functions.Function0 onShare;
    public final DeliveredFile key;
    public final Context context;
    public final androidx.compose.runtime.MutableState imageMap;
    public final androidx.compose.runtime.MutableState errorState;
    public final p1.y0_2 progressState;
    public final androidx.compose.runtime.MutableState selectedState;
    public final l0.r_2 listState;
    public final List labels;
    public final androidx.compose.runtime.MutableState flags;
    public final kotlin.jvm.functions.Function2 onPageChange;
    public final ok.x_2 coroutineScope;

    /**
     * arity comes last and only picks the branch in invoke. Any value other than 0 takes the
     * default branch.
     */
    public ImageViewerScreen(u0.b_2 controller, List images, kotlin.jvm.functions.Function0 onShare, DeliveredFile key, Context context,
            androidx.compose.runtime.MutableState imageMap, androidx.compose.runtime.MutableState errorState, p1.y0_2 progressState, androidx.compose.runtime.MutableState selectedState, l0.r_2 listState,
            List labels, androidx.compose.runtime.MutableState flags, kotlin.jvm.functions.Function2 onPageChange, ok.x_2 coroutineScope, int arity) {
        this.arity = arity;
        this.controller = controller;
        this.images = images;
        this.onShare = onShare;
        this.key = key;
        this.context = context;
        this.imageMap = imageMap;
        this.errorState = errorState;
        this.progressState = progressState;
        this.selectedState = selectedState;
        this.listState = listState;
        this.labels = labels;
        this.flags = flags;
        this.onPageChange = onPageChange;
        this.coroutineScope = coroutineScope;
    }

    @Override
    public final Object invoke(Object object, Object object1) {
        int arity = this.arity;
        pj.b0_2 unit = kotlin.Unit.INSTANCE;
        switch (arity) {
            case 0:
                {
                    // Outer surface that hosts the viewer content (variant 1).
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) object;
                    int changedFlags = (Integer) object1;
                    // The body runs only when T returns true for bit 0 of the flags and for
                    // whether the low two bits differ from 2. Otherwise W is called and nothing is
                    // built.
                    if (composer.shouldExecute((changedFlags & 3) != 2, changedFlags & 1)) {
                        long backgroundColor = AgentUiKt.backgroundColor(composer);
                        // The surface is tagged "image.viewer". It nests a copy of this object
                        // with arity 1, and every field is passed through unchanged.
                        l1.o5_2.a(e3.j0_2.t(p0.g2_2.c, "image.viewer"), null, backgroundColor, 0L, 0.0F, 0.0F, null,
                                x1.i_2.c(-912558150,
                                new ImageViewerScreen(controller, this.images, onShare, key, context, this.imageMap,
                                        errorState, this.progressState, this.selectedState, listState, this.labels,
                                        flags, onPageChange, coroutineScope, 1), composer), composer,
                                12582918, 122);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            default:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) object;
                    int changedFlags = (Integer) object1;
                    if (composer.shouldExecute((changedFlags & 3) != 2, changedFlags & 1)) {
                        p0.g0_2 fillMaxSize = p0.g2_2.c;
                        WeakHashMap insetsCache = p0.r2_2.w;
                        androidx.compose.ui.Modifier boxModifier = p0.f_2.O(fillMaxSize, p0.q0_2.e(composer).l);
                        p0.x_2 columnMeasurePolicy = p0.w_2.a(p0.k_2.c, d2.c_2.B, composer, 0);
                        int rawHash = Long.hashCode(composer.getCompositeKeyHashCode());
                        p1.i1_2 scope = composer.getCurrentCompositionLocalMap();
                        androidx.compose.ui.Modifier materializedModifier = d2.a_2.c(boxModifier, composer);
                        d3.f_2 measure = d3.g_2.b;
                        // Three nodes are opened with g0 followed by k or q0 (column here, inner
                        // box, bottom row). They are closed by the p(true) calls below, so each
                        // new opening needs its own p(true).
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(measure);
                        } else {
                            composer.useNode();
                        }
                        d3.e_2 setMeasurePolicy = d3.g_2.f;
                        p1.q_2.M(setMeasurePolicy, columnMeasurePolicy, composer);
                        d3.e_2 setLocalMap = d3.g_2.e;
                        p1.q_2.M(setLocalMap, scope, composer);
                        Integer boxedHash = rawHash;
                        d3.e_2 setKeyHash = d3.g_2.g;
                        p1.q_2.A(composer, boxedHash, setKeyHash);
                        d3.d_2 keyHashUpdate = d3.g_2.h;
                        p1.q_2.I(composer, keyHashUpdate);
                        d3.e_2 setModifier = d3.g_2.d;
                        p1.q_2.M(setModifier, materializedModifier, composer);
                        d2.o_2 modifier = androidx.compose.ui.Modifier.Companion;
                        androidx.compose.ui.Modifier fullWidth = p0.g2_2.e(modifier, 1.0F);
                        float barHeight = 44;
                        androidx.compose.ui.Modifier topBarModifier = p0.g2_2.i(fullWidth, barHeight, 0.0F, 2);
                        float barPadding = 8;
                        androidx.compose.ui.Modifier paddedTopBar = p0.f_2.F(topBarModifier, barPadding, 0.0F, 2);
                        b3.r0_2 innerBoxLayout = p0.q_2.d(d2.c_2.g, false);
                        int innerHash = Long.hashCode(composer.getCompositeKeyHashCode());
                        p1.i1_2 scope2 = composer.getCurrentCompositionLocalMap();
                        androidx.compose.ui.Modifier innerModifier = d2.a_2.c(paddedTopBar, composer);
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(measure);
                        } else {
                            composer.useNode();
                        }
                        p1.q_2.M(setMeasurePolicy, innerBoxLayout, composer);
                        p1.q_2.M(setLocalMap, scope2, composer);
                        ComposeHelpers.render(innerHash, composer, setKeyHash, composer, keyHashUpdate);
                        p1.q_2.M(setModifier, innerModifier, composer);
                        u0.b_2 controller2 = controller;
                        // pageIndexState and pageIndexState2 are the same object, both cast from
                        // controller.d.d.
                        f.o5_2 scrollPosition = controller2.d;
                        p1.z0_2 pageIndexState = (p1.z0_2) scrollPosition.d;
                        p1.z0_2 pageIndexState2 = (p1.z0_2) scrollPosition.d;
                        // The index is zero-based but the text is one-based. Index 0 with 5 images
                        // passes 1 and 5 to formatPosition.
                        int position = pageIndexState.f() + 1;
                        List imageList = this.images;
                        String indicatorText = ComposeHelpers.formatPosition("Image ", " of ", position, imageList.size());
                        long subtextColorValue = AgentUiKt.subtextColor(composer);
                        p1.s2_2 theme = l1.r6_2.a;
                        l1.f6_2.b(indicatorText, null, subtextColorValue, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                                o3.p0_2.a(((l1.q6_2) composer.consume(theme)).h, 0L, 0L, s3.k_2.g, null, 0L, null, 0L, null, null,
                                16777211), composer, 0, 0, 131066);
                        d2.j_2 centerStart = d2.c_2.d;
                        p0.u_2 boxScope = p0.u_2.a;
                        androidx.compose.ui.Modifier startAligned = boxScope.a(modifier, centerStart);
                        Object value = composer.rememberedValue();
                        p1.e_2 emptyMarker = androidx.compose.runtime.Composer.Companion.getEmpty();
                        if (value == emptyMarker) {
                            value = new SemanticsCallback(4);
                            composer.updateRememberedValue(value);
                        }
                        androidx.compose.ui.Modifier startButtonModifier = l3.q_2.b(startAligned, false, (kotlin.jvm.functions.Function1) value);
                        p0.u1_2 buttonDefaults = l1.t.a;
                        l1.s_2 surfaceSpec = l1.t.g(0L, AgentUiKt.mutedColor(composer), 0L, composer, 13);
                        x1.d_2 startContent = ChatInputState.Default;
                        l1.x3.l(onShare, startButtonModifier, false, null, surfaceSpec, null, startContent, composer,
                                805306368, 492);
                        androidx.compose.runtime.MutableState imageMap = this.imageMap;
                        Map localImageMap = (Map) imageMap.getValue();
                        DeliveredFile file = key;
                        Object imageUri = localImageMap.get(file.fileId);
                        androidx.compose.runtime.MutableState errorState2 = errorState;
                        p1.r2_2 error;
                        // The share button appears only when imageMap has an entry for
                        // file.fileId. Both arms start with their own c0 key and end with
                        // p(false), so either path leaves the same nesting.
                        if (imageUri != null) {
                            // The share button is only offered once the image has been loaded.
                            composer.startReplaceGroup(904132792);
                            Context context = this.context;
                            // The non-short-circuit | runs both h calls every time. A new
                            // ActionRunner is built when either input reports a change, or when
                            // the value read back is emptyMarker.
                            boolean inputsChanged = composer.changedInstance(context) | composer.changedInstance(file);
                            Object mapValue = composer.rememberedValue();
                            if (!inputsChanged && mapValue != emptyMarker) {
                                // error is assigned on every path because it is read after the
                                // pager.
                                error = errorState2;
                            } else {
                                ActionRunner action = new ActionRunner(context, file, imageMap, errorState2, 9);
                                error = errorState2;
                                composer.updateRememberedValue(action);
                                mapValue = action;
                            }
                            kotlin.jvm.functions.Function0 shareAction = (kotlin.jvm.functions.Function0) mapValue;
                            androidx.compose.ui.Modifier endAligned = boxScope.a(modifier, d2.c_2.h);
                            Object shareSemantics = composer.rememberedValue();
                            if (shareSemantics == emptyMarker) {
                                shareSemantics = new SemanticsCallback(5);
                                composer.updateRememberedValue(shareSemantics);
                            }
                            l1.x3.l(shareAction, l3.q_2.b(endAligned, false, (kotlin.jvm.functions.Function1) shareSemantics), false, null,
                                    l1.t.g(0L, AgentUiKt.mutedColor(composer), 0L, composer, 13), null,
                                    ChatInputState.Default2, composer, 805306368, 492);
                            composer.endReplaceGroup();
                        } else {
                            error = errorState2;
                            composer.startReplaceGroup(-2036229756);
                            composer.endReplaceGroup();
                        }
                        // Closes the inner box of the top bar.
                        composer.endNode();
                        p1.y0_2 progressState = this.progressState;
                        // The pager accepts swipes only while progressState is at most 1.0.
                        boolean userScrollEnabled = progressState.f() <= 1.0F;
                        double weight = 1.0F;
                        // weight is fixed at 1.0 here. The check keeps the rule that p0.h1_2 takes
                        // a weight greater than zero.
                        if (!(weight > 0.0)) {
                            q0.a_2.a("invalid weight; must be greater than zero");
                        }
                        p0.h1_2 pagerWeight = new p0.h1_2(1.0F, true);
                        Object sizeCallback = composer.rememberedValue();
                        if (sizeCallback == emptyMarker) {
                            sizeCallback = new StateUpdater(19, this.selectedState);
                            composer.updateRememberedValue(sizeCallback);
                        }
                        androidx.compose.ui.Modifier pagerModifier = b3.x_2.o(pagerWeight, (kotlin.jvm.functions.Function1) sizeCallback);
                        // The ListFilter, used as the pager key function, is rebuilt whenever
                        // imageList reports a change. A key function is never kept for an old
                        // list.
                        boolean imagesChanged = composer.changedInstance(imageList);
                        Object value2 = composer.rememberedValue();
                        if (imagesChanged || value2 == emptyMarker) {
                            value2 = new ListFilter(imageList, 2);
                            composer.updateRememberedValue(value2);
                        }
                        kotlin.jvm.functions.Function1 pageKey = (kotlin.jvm.functions.Function1) value2;
                        u0.b_2 pager = controller2;
                        List labels = this.labels;
                        x1.d_2 contentPadding = x1.i_2.c(-2147401309,
                                new CityPagerContent(pager, listState, progressState, imageList, labels, flags,
                                        onPageChange, imageMap), composer);
                        u0.n_2.a(pager, pagerModifier, null, null, 0.0F, null, null, userScrollEnabled, pageKey, null,
                                null, null, contentPadding, composer, 0);
                        // The share failure text shows below the pager while errorState is true.
                        // Both arms again pair c0 with p(false).
                        if ((Boolean) error.getValue()) {
                            composer.startReplaceGroup(-1220009062);
                            long secondaryTextColorValue = AgentUiKt.secondaryTextColor(composer);
                            l1.f6_2.b("Couldn't open the share sheet. Try again.", p0.f_2.D(modifier, 12),
                                    secondaryTextColorValue, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                                    composer, 54, 0, 262136);
                        } else {
                            composer.startReplaceGroup(-1219912962);
                        }
                        composer.endReplaceGroup();
                        androidx.compose.ui.Modifier bottomBarModifier = p0.f_2.E(p0.g2_2.e(modifier, 1.0F), barPadding, barPadding);
                        d2.i_2 centerVertically = d2.c_2.x;
                        p0.b2_2 rowMeasurePolicy = p0.z1_2.a(p0.k_2.a, centerVertically, composer, 48);
                        int rowHash = Long.hashCode(composer.getCompositeKeyHashCode());
                        p1.i1_2 rowScope = composer.getCurrentCompositionLocalMap();
                        androidx.compose.ui.Modifier rowModifier = d2.a_2.c(bottomBarModifier, composer);
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(measure);
                        } else {
                            composer.useNode();
                        }
                        p1.q_2.M(setMeasurePolicy, rowMeasurePolicy, composer);
                        p1.q_2.M(setLocalMap, rowScope, composer);
                        ComposeHelpers.render(rowHash, composer, setKeyHash, composer, keyHashUpdate);
                        p1.q_2.M(setModifier, rowModifier, composer);
                        // Previous is enabled only after the first page. Next is enabled while the
                        // index is below fk.b_2.S(imageList).
                        boolean hasPrevious = pageIndexState2.f() > 0;
                        androidx.compose.ui.Modifier previousModifier = p0.g2_2.m(modifier, barHeight);
                        ok.x_2 coroutineScope = this.coroutineScope;
                        // Previous and next each keep a LocationTask over the same scope and
                        // pager. Argument 0 is used for previous and 1 for next, and each is
                        // rebuilt when the scope or pager changes.
                        boolean previousChanged = composer.changedInstance(coroutineScope) | composer.changed(pager);
                        Object previousAction = composer.rememberedValue();
                        if (previousChanged || previousAction == emptyMarker) {
                            previousAction = new LocationTask(coroutineScope, pager, 0);
                            composer.updateRememberedValue(previousAction);
                        }
                        l1.x3.f((kotlin.jvm.functions.Function0) previousAction, previousModifier, hasPrevious, null, null, ChatInputState.Save,
                                composer, 1572912, 56);
                        // The label is computed from the current index, so it follows the page
                        // just like the position text.
                        String fileLabel = ImagePreviewKt.fileLabel(pageIndexState2.f(), imageList, labels).text;
                        if (!(weight > 0.0)) {
                            q0.a_2.a("invalid weight; must be greater than zero");
                        }
                        p0.h1_2 labelWeight = new p0.h1_2(1.0F, true);
                        long labelColor = AgentUiKt.subtextColor(composer);
                        o3.p0_2 labelStyle = ((l1.q6_2) composer.consume(theme)).l;
                        l1.f6_2.b(fileLabel, labelWeight, labelColor, 0L, null, null, 0L, new z3.k_2(3), 0L, 2, false,
                                2, 0, labelStyle, composer, 0, 24960, 109560);
                        boolean hasNext = pageIndexState2.f() < fk.b_2.S(imageList);
                        androidx.compose.ui.Modifier nextModifier = p0.g2_2.m(modifier, barHeight);
                        boolean nextChanged = composer.changedInstance(coroutineScope) | composer.changed(pager);
                        Object nextAction = composer.rememberedValue();
                        if (nextChanged || nextAction == emptyMarker) {
                            nextAction = new LocationTask(coroutineScope, pager, 1);
                            composer.updateRememberedValue(nextAction);
                        }
                        l1.x3.f((kotlin.jvm.functions.Function0) nextAction, nextModifier, hasNext, null, null, ChatInputState.Next, composer,
                                1572912, 56);
                        // These close the bottom row and then the outer column, in that order.
                        composer.endNode();
                        composer.endNode();
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }
}
