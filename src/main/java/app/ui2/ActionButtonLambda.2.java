/*
 * Composable lambda that holds a label and an optional click action and dispatches on mode. Modes
 * 0, 1 and 2 pass the label and action on to another composable (ScreenHeader, labeledAction or
 * actionLabel). Any other mode lays out its own column: the label text, weighted and coloured from
 * the chat theme, followed by a button when an action is present. The Integer argument is the
 * changed-bits word that the composer passes in.
 */
package app.ui2;

import app.compose.ComposeUtils;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import app.flow.ChatColors;
import app.flow.ChatMaterialTheme;
import app.flow.ChatSurface;
import androidx.compose.material3.TextKt;
import app.flow.ChatThemeValues;
import app.flow.LocalChatColors;
import kotlin.Unit;
import androidx.compose.foundation.layout.internal.InlineClassHelperKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.LayoutWeightElement;
import kotlin.jvm.functions.Function0;
import node.UiNodeProps;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Alignment.Horizontal;
import ui.FillSize;
import androidx.compose.ui.Modifier;
import ui.ModifierMaterializer;

public final class ActionButtonLambda implements Function2 {
    /**
     * Chooses the branch in invoke; the two-argument constructor fixes it at 3, which falls
     * through to the default layout branch.
     */
    public final int mode;
    public final String label;
    public final Function0 onClick;

    public ActionButtonLambda(String str, Function0 action) {
        this.mode = 3;
        this.label = str;
        this.onClick = action;
    }

    /**
     * The third argument is not stored; only the fourth becomes the mode.
     */
    public ActionButtonLambda(String str, Function0 action, int i, int i2) {
        this.mode = i2;
        this.label = str;
        this.onClick = action;
    }

    @Override
    public final Object invoke(Object composer, Object obj) {
        switch (this.mode) {
            case 0:
                Composer composer2 = (Composer) composer;
                ((Integer) obj).getClass();
                MapComposablesKt.ScreenHeader(this.label, this.onClick, composer2, ComposeUtils.updateChangedFlags(55));
                return Unit.INSTANCE;
            case 1:
                Composer composer3 = (Composer) composer;
                ((Integer) obj).getClass();
                ContextUtils.labeledAction(this.label, this.onClick, composer3, ComposeUtils.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 2:
                Composer composer4 = (Composer) composer;
                ((Integer) obj).getClass();
                ChatFormatter.actionLabel(this.label, this.onClick, composer4, ComposeUtils.updateChangedFlags(1));
                return Unit.INSTANCE;
            default:
                Composer composer5 = (Composer) composer;
                int intValue = (Integer) obj;
                // Passes whether the low two bits differ from 2, plus the lowest bit; for example
                // intValue 2 lets the composer skip, and the else branch then jumps to the group
                // end.
                if (composer5.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    Modifier modifier = PaddingKt.padded(FillSize.INSTANCE, 12);
                    Horizontal spaceBetween = Alignment.vertical;
                    // The column's measure policy combines the default arrangement with the
                    // vertical alignment; it is applied to the node below.
                    MeasurePolicy chatCenteredColumnMeasurePolicy = ColumnKt.measurePolicy(Arrangement.DEFAULT, spaceBetween, composer5, 48);
                    // The key hash and the locals are captured before the node is started, then
                    // stored on it by the setters that follow.
                    int hashCode = Long.hashCode(composer5.getCompositeKeyHashCode());
                    CompositionLocalMap locals = composer5.getCurrentCompositionLocalMap();
                    Modifier materialized = ModifierMaterializer.materialize(modifier, composer5);
                    Function0 factory = UiNodeProps.factory;
                    // Emit the row's layout node: create it while inserting, otherwise reuse the existing one
                    composer5.startReusableNode();
                    if (composer5.getInserting()) {
                        composer5.createNode(factory);
                    } else {
                        composer5.useNode();
                    }
                    // These setters act on the node that was just created or reused, so they must
                    // stay between startReusableNode and endNode.
                    ComposeUtils.set(UiNodeProps.setMeasurePolicy, chatCenteredColumnMeasurePolicy, composer5);
                    ComposeUtils.set(UiNodeProps.setLocals, locals, composer5);
                    ComposeUtils.setKeyHash(composer5, hashCode, UiNodeProps.setKeyHash);
                    ComposeUtils.init(composer5, UiNodeProps.initialize);
                    ComposeUtils.set(UiNodeProps.setModifier, materialized, composer5);
                    // The text colour comes from the LocalChatColors composition local, so it
                    // follows whichever chat colours are provided above this call.
                    long chatColorSchemes = ((ChatColors) composer5.consume(LocalChatColors.key)).textColor;
                    // The condition compares two constants and never fails, so the exception is
                    // never thrown here.
                    if (!(1.0f > 0.0f)) {
                        InlineClassHelperKt.illegalArgument("invalid weight; must be greater than zero");
                    }
                    // Weight 1 with fill set to true; it is passed as the text's modifier.
                    LayoutWeightElement mapping = new LayoutWeightElement(1.0f, true);
                    TextStyle style = ((ChatThemeValues) composer5.consume(ChatMaterialTheme.key)).textStyle;
                    // The label is drawn with the theme colour and the theme text style; the
                    // remaining arguments are left at their defaults.
                    TextKt.render(this.label, mapping, chatColorSchemes, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, style, composer5, 0, 0, 131064);
                    Function0 onClickAction = this.onClick;
                    // With no action the button is omitted, and the two branches open replace
                    // groups with different keys so that toggling between them swaps the group's
                    // contents.
                    if (onClickAction != null) {
                        composer5.startReplaceGroup(423535919);
                        ChatSurface.button(onClickAction, null, false, null, null, ButtonContents.icon, composer5, 1572864, 62);
                    } else {
                        composer5.startReplaceGroup(244775029);
                    }
                    // Closes whichever replace group was opened above, then closes the node opened
                    // at startReusableNode.
                    composer5.endReplaceGroup();
                    composer5.endNode();
                } else {
                    composer5.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
