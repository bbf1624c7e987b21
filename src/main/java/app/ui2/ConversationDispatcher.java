package app.ui2;

import app.compose.ComposeUtils;
import app.compose.Composer;
import app.flow.ChatText;
import app.flow.SwipeDismissState;
import app.flow.SwipeDismissValue;
import app.function.IntrinsicNode;
import app.tasks.FoldContext;
import base.Unit;
import dialogs.DialogComponents;
import dialogs.ItemHolder;
import font.StyleValue;
import font.SynthesisValue;
import font.WeightValue;
import functions.Function2;
import geometry.PointOffset;
import graphics.PackedColor;
import graphics.ShadowSpec;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import mathutil.CodeApi;
import paragraph.AlignmentValue;
import paragraph.BreakValue;
import paragraph.DecorationValue;
import paragraph.DirectionValue;
import paragraph.GeometricTransform;
import paragraph.IndentSpec;
import paragraph.ShiftValue;
import richtext.LabeledValue;
import richtext.PackedRange;
import richtext.Savers;
import richtext.StateSaver;
import richtext.StyleRange;
import richtext.StyledText;
import scroll.ScrollPosition;
import textfield.FieldStateHolder;
import units.SizeUnit;

/**
 * Behaviour is picked by kind. Most kinds unwrap a value or build its saveable list form, some ask
 * for intrinsic sizes, and kinds 0, 1 and 3 render composables.
 */
public final class ConversationDispatcher implements Function2 {
    public final int kind;

    /**
     * Kind is taken from phase as given; any value other than 0 through 28 goes to the default
     * case.
     */
    public ConversationDispatcher(int phase) {
        this.kind = phase;
    }
    @Override
    public final Object invoke(Object first, Object second) {
        switch (kind) {
            case 28: {
                        FoldContext fontStyleScope = (FoldContext) first;
                        StyleValue styleValue = (StyleValue) second;
                        // Value-wrapper kinds like this one return the wrapped value and ignore
                        // the scope argument.
                        return styleValue.value;
                    }
            case 27: {
                        FoldContext breakScope = (FoldContext) first;
                        BreakValue breakValue = (BreakValue) second;
                        return breakValue.value;
                    }
            case 26: {
                        FoldContext directionScope = (FoldContext) first;
                        DirectionValue directionValue = (DirectionValue) second;
                        return directionValue.value;
                    }
            case 25: {
                        FoldContext alignmentScope = (FoldContext) first;
                        AlignmentValue alignmentValue = (AlignmentValue) second;
                        return alignmentValue.value;
                    }
            case 24: {
                        // A shadow is saved as the list [color, offset, blurRadius]. Anything
                        // restoring it must read in the same order.
                        Object[] objects3 = new Object[3];
                        FoldContext shadowScope = (FoldContext) first;
                        ShadowSpec shadow = (ShadowSpec) second;
                        long color = shadow.color;
                        objects3[0] = Savers.save(new PackedColor(color), Savers.colorSaver, shadowScope);
                        long offset = shadow.offset;
                        objects3[1] = Savers.save(new PointOffset(offset), Savers.offsetSaver, shadowScope);
                        objects3[2] = shadow.blurRadius;
                        return CodeApi.asList(objects3);
                    }
            case 23: {
                        FoldContext animatedFloat = (FoldContext) first;
                        Integer[] integers2 = new Integer[2];
                        PackedRange kongQueFontSize = (PackedRange) second;
                        // Splits the packed long into high and low 32 bits, high first;
                        // 21474836489 gives [5, 9]. A low half with bit 31 set becomes negative.
                        integers2[0] = Integer.valueOf((int) (kongQueFontSize.packedValue >> 32));
                        integers2[1] = Integer.valueOf((int) (kongQueFontSize.packedValue & 4294967295L));
                        return CodeApi.asList(integers2);
                    }
            case 22: {
                        FoldContext animatedInt = (FoldContext) first;
                        List colorValue = (List) second;
                        // Each range is saved separately, in list order; an empty list gives an
                        // empty list.
                        ArrayList saved = new ArrayList<>(colorValue.size());
                        int size = ((Collection) colorValue).size();
                        for (int i = 0; i < size; i++) {
                            saved.add(Savers.save((StyleRange) colorValue.get(i), Savers.rangeSaver, animatedInt));
                        }
                        return saved;
                    }
            case 21: {
                        FoldContext dp = (FoldContext) first;
                        ShiftValue dpValue = (ShiftValue) second;
                        return dpValue.value;
                    }
            case 20: {
                        Object[] objects2 = new Object[2];
                        FoldContext bounds = (FoldContext) first;
                        LabeledValue shadow = (LabeledValue) second;
                        // The label is stored as it is; only the value goes through valueSaver.
                        objects2[0] = shadow.label;
                        objects2[1] = Savers.save(shadow.value, Savers.valueSaver, bounds);
                        return CodeApi.asList(objects2);
                    }
            case 19: {
                        FoldContext position = (FoldContext) first;
                        WeightValue positionValue = (WeightValue) second;
                        return positionValue.value;
                    }
            case 18: {
                        Object[] objects2 = new Object[2];
                        FoldContext floatRange = (FoldContext) first;
                        IndentSpec range = (IndentSpec) second;
                        // The first-line value comes first and the rest-line value second; both
                        // use the same sizeUnitSaver.
                        long firstLine = range.firstLine;
                        SizeUnit unit = new SizeUnit(firstLine);
                        StateSaver saver = Savers.sizeUnitSaver;
                        objects2[0] = Savers.save(unit, saver, floatRange);
                        long restLine = range.restLine;
                        objects2[1] = Savers.save(new SizeUnit(restLine), saver, floatRange);
                        return CodeApi.asList(objects2);
                    }
            case 17: {
                        FoldContext floatRange = (FoldContext) first;
                        Float[] floats = new Float[2];
                        GeometricTransform range = (GeometricTransform) second;
                        // Only scaleX and skewX are kept, in that order; other transform fields
                        // are not saved.
                        floats[0] = Float.valueOf(range.scaleX);
                        floats[1] = Float.valueOf(range.skewX);
                        return CodeApi.asList(floats);
                    }
            case 16: {
                        FoldContext scale = (FoldContext) first;
                        DecorationValue scaleValue = (DecorationValue) second;
                        return scaleValue.value;
                    }
            case 15: {
                        Object[] objects2 = new Object[2];
                        FoldContext anchoredDraggable = (FoldContext) first;
                        StyledText position = (StyledText) second;
                        // The plain text goes first and the spans second, saved with spansSaver.
                        objects2[0] = position.text;
                        objects2[1] = Savers.save(position.spans, Savers.spansSaver, anchoredDraggable);
                        return CodeApi.asList(objects2);
                    }
            case 14: {
                        FoldContext nestedScroll = (FoldContext) first;
                        ScrollPosition offset = (ScrollPosition) second;
                        // Returns the animatable's current value at this moment, not its target.
                        return (Float) offset.animatable.currentValue();
                    }
            case 13: {
                        IntrinsicNode simpleEntry = (IntrinsicNode) first;
                        Integer index = (Integer) second;
                        // Kinds 7 and 13, 5 and 12, 6 and 11, and 8 and 10 make the same call in
                        // pairs. The Integer is passed on as the size argument.
                        return simpleEntry.minIntrinsicHeight(index);
                    }
            case 12: {
                        IntrinsicNode simpleEntry = (IntrinsicNode) first;
                        Integer index = (Integer) second;
                        return simpleEntry.minIntrinsicWidth(index);
                    }
            case 11: {
                        IntrinsicNode simpleEntry = (IntrinsicNode) first;
                        Integer index = (Integer) second;
                        return simpleEntry.maxIntrinsicWidth(index);
                    }
            case 10: {
                        IntrinsicNode simpleEntry = (IntrinsicNode) first;
                        Integer index = (Integer) second;
                        return simpleEntry.maxIntrinsicHeight(index);
                    }
            case 9: {
                        FoldContext mutable = (FoldContext) first;
                        SwipeDismissState shared = (SwipeDismissState) second;
                        // Returns the draggable's current state value.
                        return (SwipeDismissValue) shared.draggable.currentState.getValue();
                    }
            case 8: {
                        IntrinsicNode simpleEntry = (IntrinsicNode) first;
                        Integer index = (Integer) second;
                        return simpleEntry.maxIntrinsicHeight(index);
                    }
            case 7: {
                        IntrinsicNode simpleEntry = (IntrinsicNode) first;
                        Integer index = (Integer) second;
                        return simpleEntry.minIntrinsicHeight(index);
                    }
            case 6: {
                        IntrinsicNode simpleEntry = (IntrinsicNode) first;
                        Integer index = (Integer) second;
                        return simpleEntry.maxIntrinsicWidth(index);
                    }
            case 5: {
                        IntrinsicNode simpleEntry = (IntrinsicNode) first;
                        Integer index = (Integer) second;
                        return simpleEntry.minIntrinsicWidth(index);
                    }
            case 4: {
                        FoldContext snapshotStateList = (FoldContext) first;
                        ItemHolder item = (ItemHolder) second;
                        return item.reference.get();
                    }
            case 3: {
                        Composer composer = (Composer) first;
                        ((Integer) second).getClass();
                        // Ignores the second argument's value and renders the preview with fixed
                        // flags 7.
                        DialogComponents.preview(ComposeUtils.updateChangedFlags(7), composer);
                        return Unit.INSTANCE;
                    }
            case 2: {
                        FoldContext snapshotStateMap = (FoldContext) first;
                        FieldStateHolder mutable = (FieldStateHolder) second;
                        return mutable.state.snapshotValue();
                    }
            case 1: {
                        Composer composer = (Composer) first;
                        int changed = (Integer) second;
                        // Passes bit 0 and whether the low two bits differ from 2. Changed 2 gives
                        // (0, false) and changed 3 gives (1, true); if shouldExecute returns
                        // false, the group is skipped.
                        if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                            ChatText.render("DELETE", null, AgentUiKt.getSecondaryTextColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0,
                                    0, 262138);
                        } else {
                            composer.skipToGroupEnd();
                        }
                        return Unit.INSTANCE;
                    }
            case 0: {
                        Composer composer = (Composer) first;
                        ((Integer) second).getClass();
                        // Renders the placeholder with fixed flags 1, whatever was passed in.
                        ChatFormatter.placeholder(ComposeUtils.updateChangedFlags(1), composer);
                        return Unit.INSTANCE;
                    }
            default: {
                        FoldContext synthesisScope = (FoldContext) first;
                        SynthesisValue synthesisValue = (SynthesisValue) second;
                        return synthesisValue.value;
                    }
        }
    }

    /**
     * Phase is ignored; the kind comes from the second argument only.
     */
    public ConversationDispatcher(int phase, int kind) {
        this.kind = kind;
    }
}
