/*
 * A single Function2 whose behaviour is picked by kind, spanning three families. The first is
 * Saver save functions that turn Compose text-style values into primitives or lists. The second is
 * intrinsic-size lambdas that forward an Integer to a measurable's min or max width or height
 * query. The third is small composable bodies that take a Composer and change flags. kind is fixed
 * at construction, and any value outside 0 to 28 falls to the FontSynthesis saver.
 */
package app.ui2;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.material3.TextKt;
import app.flow.SwipeDismissState;
import app.flow.SwipeDismissValue;
import androidx.compose.ui.layout.IntrinsicMeasurable;
import androidx.compose.runtime.saveable.SaverScope;
import kotlin.Unit;
import dialogs.DialogComponents;
import dialogs.ItemHolder;
import androidx.compose.ui.text.font.FontStyle;
import androidx.compose.ui.text.font.FontSynthesis;
import androidx.compose.ui.text.font.FontWeight;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.Shadow;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import mathutil.CodeApi;
import androidx.compose.ui.text.style.TextAlign;
import androidx.compose.ui.text.style.LineBreak;
import androidx.compose.ui.text.style.BaselineShift;
import androidx.compose.ui.text.style.TextDirection;
import androidx.compose.ui.text.style.TextGeometricTransform;
import androidx.compose.ui.text.style.TextIndent;
import androidx.compose.ui.text.style.BaselineShift;
import androidx.compose.ui.graphics.Shadow;
import androidx.compose.ui.text.TextRange;
import androidx.compose.ui.text.SaversKt;
import androidx.compose.runtime.saveable.Saver;
import androidx.compose.ui.text.AnnotatedString.Range;
import androidx.compose.ui.text.AnnotatedString;
import scroll.ScrollPosition;
import textfield.FieldStateHolder;
import androidx.compose.ui.unit.TextUnit;

public final class ConversationDispatcher implements Function2 {
    /**
     * Selects the branch of invoke and never changes for the instance.
     */
    public final int kind;

    public ConversationDispatcher(int phase) {
        this.kind = phase;
    }
    @Override
    public final Object invoke(Object first, Object second) {
        // In saver branches the first argument is a SaverScope. Nested values use it when they go
        // through another saver; bare values are returned directly.
        switch (kind) {
            case 28: {
                        SaverScope fontStyleScope = (SaverScope) first;
                        FontStyle styleValue = (FontStyle) second;
                        // Value-class style types save as their underlying value, so the saved
                        // entry is that single primitive.
                        return styleValue.value;
                    }
            case 27: {
                        SaverScope breakScope = (SaverScope) first;
                        LineBreak breakValue = (LineBreak) second;
                        return breakValue.value;
                    }
            case 26: {
                        SaverScope directionScope = (SaverScope) first;
                        TextDirection directionValue = (TextDirection) second;
                        return directionValue.value;
                    }
            case 25: {
                        SaverScope alignmentScope = (SaverScope) first;
                        TextAlign alignmentValue = (TextAlign) second;
                        return alignmentValue.value;
                    }
            case 24: {
                        // A Shadow saves as a three-item list: the color through colorSaver, the
                        // offset through offsetSaver, then the raw blur radius. Whatever restores
                        // it must read the items in that order.
                        Object[] objects3 = new Object[3];
                        SaverScope shadowScope = (SaverScope) first;
                        Shadow shadow = (Shadow) second;
                        long color = shadow.color;
                        objects3[0] = SaversKt.save(new Color(color), SaversKt.colorSaver, shadowScope);
                        long offset = shadow.offset;
                        objects3[1] = SaversKt.save(new Offset(offset), SaversKt.offsetSaver, shadowScope);
                        objects3[2] = shadow.blurRadius;
                        return CodeApi.asList(objects3);
                    }
            case 23: {
                        SaverScope animatedFloat = (SaverScope) first;
                        Integer[] integers2 = new Integer[2];
                        TextRange kongQueFontSize = (TextRange) second;
                        // The packed long is split into its upper and lower 32 bits, in that
                        // order. For example, (3L << 32) | 8 saves as [3, 8].
                        integers2[0] = Integer.valueOf((int) (kongQueFontSize.packedValue >> 32));
                        integers2[1] = Integer.valueOf((int) (kongQueFontSize.packedValue & 4294967295L));
                        return CodeApi.asList(integers2);
                    }
            case 22: {
                        SaverScope animatedInt = (SaverScope) first;
                        List colorValue = (List) second;
                        // Each range is saved through rangeSaver in list order, so the output has
                        // the same length and order. An empty list saves as an empty ArrayList.
                        ArrayList saved = new ArrayList<>(colorValue.size());
                        int size = ((Collection) colorValue).size();
                        // Elements are read by index, so the size taken here must match the list
                        // while the loop runs.
                        for (int i = 0; i < size; i++) {
                            saved.add(SaversKt.save((Range) colorValue.get(i), SaversKt.rangeSaver, animatedInt));
                        }
                        return saved;
                    }
            case 21: {
                        SaverScope dp = (SaverScope) first;
                        BaselineShift dpValue = (BaselineShift) second;
                        return dpValue.value;
                    }
            case 20: {
                        Object[] objects2 = new Object[2];
                        SaverScope bounds = (SaverScope) first;
                        Shadow shadow = (Shadow) second;
                        objects2[0] = shadow.label;
                        // Saved as a two-item list: the label raw, then the value run through
                        // valueSaver.
                        objects2[1] = SaversKt.save(shadow.value, SaversKt.valueSaver, bounds);
                        return CodeApi.asList(objects2);
                    }
            case 19: {
                        SaverScope position = (SaverScope) first;
                        FontWeight positionValue = (FontWeight) second;
                        return positionValue.value;
                    }
            case 18: {
                        Object[] objects2 = new Object[2];
                        SaverScope floatRange = (SaverScope) first;
                        TextIndent range = (TextIndent) second;
                        // Both indents go through the same sizeUnitSaver, first line before rest
                        // lines, giving a two-item list.
                        long firstLine = range.firstLine;
                        TextUnit unit = new TextUnit(firstLine);
                        Saver saver = SaversKt.sizeUnitSaver;
                        objects2[0] = SaversKt.save(unit, saver, floatRange);
                        long restLine = range.restLine;
                        objects2[1] = SaversKt.save(new TextUnit(restLine), saver, floatRange);
                        return CodeApi.asList(objects2);
                    }
            case 17: {
                        SaverScope floatRange = (SaverScope) first;
                        // Plain floats need no nested saver, so the transform saves as [scaleX,
                        // skewX].
                        Float[] floats = new Float[2];
                        TextGeometricTransform range = (TextGeometricTransform) second;
                        floats[0] = Float.valueOf(range.scaleX);
                        floats[1] = Float.valueOf(range.skewX);
                        return CodeApi.asList(floats);
                    }
            case 16: {
                        SaverScope scale = (SaverScope) first;
                        BaselineShift scaleValue = (BaselineShift) second;
                        return scaleValue.value;
                    }
            case 15: {
                        Object[] objects2 = new Object[2];
                        SaverScope anchoredDraggable = (SaverScope) first;
                        AnnotatedString position = (AnnotatedString) second;
                        // The text is stored raw, and the spans go through spansSaver as the
                        // second item.
                        objects2[0] = position.text;
                        objects2[1] = SaversKt.save(position.spans, SaversKt.spansSaver, anchoredDraggable);
                        return CodeApi.asList(objects2);
                    }
            case 14: {
                        SaverScope nestedScroll = (SaverScope) first;
                        ScrollPosition offset = (ScrollPosition) second;
                        // Only the animatable's current value is saved, as a Float.
                        return (Float) offset.animatable.currentValue();
                    }
            case 13: {
                        // In the intrinsic branches the Integer is the fixed size on the other
                        // axis. Height queries take a width, and width queries take a height.
                        IntrinsicMeasurable simpleEntry = (IntrinsicMeasurable) first;
                        Integer index = (Integer) second;
                        return simpleEntry.minIntrinsicHeight(index);
                    }
            case 12: {
                        IntrinsicMeasurable simpleEntry = (IntrinsicMeasurable) first;
                        Integer index = (Integer) second;
                        return simpleEntry.minIntrinsicWidth(index);
                    }
            case 11: {
                        IntrinsicMeasurable simpleEntry = (IntrinsicMeasurable) first;
                        Integer index = (Integer) second;
                        return simpleEntry.maxIntrinsicWidth(index);
                    }
            case 10: {
                        IntrinsicMeasurable simpleEntry = (IntrinsicMeasurable) first;
                        Integer index = (Integer) second;
                        return simpleEntry.maxIntrinsicHeight(index);
                    }
            case 9: {
                        SaverScope mutable = (SaverScope) first;
                        SwipeDismissState shared = (SwipeDismissState) second;
                        // Saves the swipe state's current value, read from its draggable.
                        return (SwipeDismissValue) shared.draggable.currentState.getValue();
                    }
            case 8: {
                        IntrinsicMeasurable simpleEntry = (IntrinsicMeasurable) first;
                        Integer index = (Integer) second;
                        return simpleEntry.maxIntrinsicHeight(index);
                    }
            case 7: {
                        IntrinsicMeasurable simpleEntry = (IntrinsicMeasurable) first;
                        Integer index = (Integer) second;
                        return simpleEntry.minIntrinsicHeight(index);
                    }
            case 6: {
                        IntrinsicMeasurable simpleEntry = (IntrinsicMeasurable) first;
                        Integer index = (Integer) second;
                        return simpleEntry.maxIntrinsicWidth(index);
                    }
            case 5: {
                        IntrinsicMeasurable simpleEntry = (IntrinsicMeasurable) first;
                        Integer index = (Integer) second;
                        return simpleEntry.minIntrinsicWidth(index);
                    }
            case 4: {
                        SaverScope snapshotStateList = (SaverScope) first;
                        ItemHolder item = (ItemHolder) second;
                        // Saves whatever the holder's reference contains at save time.
                        return item.reference.get();
                    }
            case 3: {
                        Composer composer = (Composer) first;
                        ((Integer) second).getClass();
                        // The incoming flags are not consulted here. The preview is always called
                        // with fixed flags 7 run through updateChangedFlags.
                        DialogComponents.preview(RecomposeScopeImplKt.updateChangedFlags(7), composer);
                        return Unit.INSTANCE;
                    }
            case 2: {
                        SaverScope snapshotStateMap = (SaverScope) first;
                        FieldStateHolder mutable = (FieldStateHolder) second;
                        // Saves the field's current snapshot value rather than the holder itself.
                        return mutable.state.snapshotValue();
                    }
            case 1: {
                        Composer composer = (Composer) first;
                        int changed = (Integer) second;
                        // When the low two bits of changed equal 2, the first argument is false
                        // and the composer may skip. For example, changed 2 can skip, while
                        // changed 0 always renders.
                        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                            // Renders the fixed text DELETE in the secondary text color, leaving
                            // the other text parameters at their defaults.
                            TextKt.render("DELETE", null, AgentUiKt.getSecondaryTextColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0,
                                    0, 262138);
                        } else {
                            composer.skipToGroupEnd();
                        }
                        return Unit.INSTANCE;
                    }
            case 0: {
                        Composer composer = (Composer) first;
                        ((Integer) second).getClass();
                        // Like the preview branch, this ignores the incoming flags and passes
                        // fixed flags 1 through updateChangedFlags.
                        ChatFormatter.placeholder(RecomposeScopeImplKt.updateChangedFlags(1), composer);
                        return Unit.INSTANCE;
                    }
            default: {
                        SaverScope synthesisScope = (SaverScope) first;
                        FontSynthesis synthesisValue = (FontSynthesis) second;
                        return synthesisValue.value;
                    }
        }
    }

    public ConversationDispatcher(int phase, int kind) {
        this.kind = kind;
    }
}
