/*
 * Draws a small Box node with centred content, in one of two ways chosen by kind, driven by a
 * Composer and a changed-flags Integer. Kind 0 paints a 36 circle, filled with the forest colour
 * when showItems is set and transparent otherwise. Inside it sits a 22 search icon tinted onForest
 * or muted to match. Other kinds draw a 34 box, outlined by a 2-wide forest border with 11
 * rounding when showItems is set, with remembered semantics and a progress indicator. Both
 * branches emit the node by hand, in a fixed order: start, create or reuse, apply updaters, emit
 * the child, end.
 */
package app.ui2;

import app.compose.ComposeUtils;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Composer.Companion;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.foundation.BackgroundKt;
import graphics.ColorValues;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.ui.layout.MeasurePolicy;
import kotlin.jvm.functions.Function0;
import node.NodeUpdaters;
import androidx.compose.ui.node.ComposeUiNode;
import semantics.SemanticsModifiers;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.ui.Alignment;
import ui.EmptyModifier;
import androidx.compose.ui.Modifier;
import ui.ModifierMaterializer;
import androidx.compose.ui.graphics.vector.ImageVector;

/**
 * Kind 0 draws the search icon in a round box, highlighted when {@code showItems} is set;
 * any other kind draws a box with an optional rounded border around a progress indicator.
 */
public final class ScreenLambda4 implements Function2 {
    public final int kind;
    /**
     * Selects the highlighted look in both kinds: the fill and icon tint in kind 0, and the border
     * in the others.
     */
    public final boolean showItems;
    /**
     * Only colours are read from it: forest, onForest and muted.
     */
    public final ThemeColors viewModel;

    public ScreenLambda4(boolean showItems, ThemeColors viewModel, int kind) {
        this.kind = kind;
        this.showItems = showItems;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        switch (this.kind) {
            case 0:
                {
                    Composer composer = (Composer) o1;
                    int intValue = (Integer) o2;
                    // A value of 2 in the low two bits means no change was reported, and the low
                    // bit forces a run. For example, 2 may skip, while 3 always draws.
                    if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                        EmptyModifier base = EmptyModifier.INSTANCE;
                        Modifier sized = SizeKt.size(base, 36);
                        boolean showItems = this.showItems;
                        ThemeColors viewModel = this.viewModel;
                        // The circle shape applies to the painted background; the layout bounds of
                        // the Box stay the 36 square.
                        Modifier background = BackgroundKt.background(sized,
                                showItems ? viewModel.forest : ColorValues.TRANSPARENT, RoundedCornerShapeKt.CIRCLE);
                        // Centres the child. Because propagateMinConstraints is false, the icon
                        // keeps its own 22 size instead of taking the box's minimum.
                        MeasurePolicy policy = BoxKt.measurePolicy(Alignment.CENTER, false);
                        // The long composite key hash is folded to an int for the key-hash updater
                        // applied below.
                        int hashCode = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
                        Modifier materialized = ModifierMaterializer.materialize(background, composer);
                        ComposeUiNode.Companion.getClass();
                        Function0 factory = NodeUpdaters.CONSTRUCTOR;
                        composer.startReusableNode();
                        // On first composition a node is created from the factory; on later passes
                        // the existing node is reused.
                        if (composer.getInserting()) {
                            composer.createNode(factory);
                        } else {
                            composer.useNode();
                        }
                        // These updaters must run after the node is started and before endNode,
                        // and use the values captured above.
                        ComposeUtils.setNodeValue(NodeUpdaters.SET_MEASURE_POLICY, policy, composer);
                        ComposeUtils.setNodeValue(NodeUpdaters.SET_LOCAL_MAP, localMap, composer);
                        ComposeUtils.setCompositeKeyHash(composer, hashCode, NodeUpdaters.SET_KEY_HASH);
                        ComposeUtils.reconcile(composer, NodeUpdaters.DEACTIVATED_CHECK);
                        ComposeUtils.setNodeValue(NodeUpdaters.SET_MODIFIER, materialized, composer);
                        // The description gives accessibility services a label for the icon. The
                        // tint follows showItems so the icon contrasts with the fill chosen above.
                        IconKt.icon((ImageVector) AppIcons.SEARCH.getValue(), "Search tasks",
                                SizeKt.size(base, 22), showItems ? viewModel.onForest : viewModel.muted,
                                composer, 432, 0);
                        // Closes the Box, so the icon becomes its only child.
                        composer.endNode();
                    } else {
                        // No change and no forced run, so the Composer keeps the previous drawing.
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) o1;
                    int intValue = (Integer) o2;
                    if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                        Modifier base = EmptyModifier.INSTANCE;
                        // Appends the border only when showItems is set. Otherwise it appends
                        // base, the same modifier the size starts from.
                        Modifier sized = SizeKt.size(base, 34).then(this.showItems
                                ? BackgroundKt.border(base, 2, this.viewModel.forest, RoundedCornerShapeKt.rounded(11))
                                : base);
                        // Remembered with no key, so one SemanticsBlock is built on first
                        // composition and reused afterwards. It does not follow showItems.
                        Object remembered = composer.rememberedValue();
                        if (remembered == Companion.EMPTY) {
                            remembered = new SemanticsBlock(29);
                            composer.updateRememberedValue(remembered);
                        }
                        Modifier withSemantics = SemanticsModifiers.semantics(sized, (Function1) remembered);
                        MeasurePolicy policy = BoxKt.measurePolicy(Alignment.CENTER, false);
                        int hashCode = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
                        Modifier materialized = ModifierMaterializer.materialize(withSemantics, composer);
                        ComposeUiNode.Companion.getClass();
                        Function0 factory = NodeUpdaters.CONSTRUCTOR;
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(factory);
                        } else {
                            composer.useNode();
                        }
                        ComposeUtils.setNodeValue(NodeUpdaters.SET_MEASURE_POLICY, policy, composer);
                        ComposeUtils.setNodeValue(NodeUpdaters.SET_LOCAL_MAP, localMap, composer);
                        ComposeUtils.setCompositeKeyHash(composer, hashCode, NodeUpdaters.SET_KEY_HASH);
                        ComposeUtils.reconcile(composer, NodeUpdaters.DEACTIVATED_CHECK);
                        ComposeUtils.setNodeValue(NodeUpdaters.SET_MODIFIER, materialized, composer);
                        // Emitted as the box's only child and centred by the measure policy.
                        ProgressIndicator.show(0, 28, null, composer, 48, 5);
                        composer.endNode();
                    } else {
                        // No change and no forced run, so the previous output is kept.
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
