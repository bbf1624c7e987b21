package app.ui2;

import app.compose.ComposeUtils;
import app.compose.Composer;
import app.compose.LocalMap;
import app.flow.ChatColors;
import app.flow.ChatMaterialTheme;
import app.flow.ChatSurface;
import app.flow.ChatText;
import app.flow.ChatThemeValues;
import app.flow.LocalChatColors;
import base.Unit;
import check.ChatPreconditions;
import func.Action;
import func.SuspendFunction2;
import layout.CardSize;
import layout.ChatColumn;
import layout.ChatColumnLayout;
import layout.ChatSpacer;
import layout.ChatWeight;
import node.NodeFactory;
import node.UiNodeProps;
import text.TextStyle;
import ui.Alignment;
import ui.ChatVerticalAlignment;
import ui.FillSize;
import ui.Modifier2;
import ui.ModifierMaterializer;

public final class ActionButtonLambda implements SuspendFunction2 {
    public final int mode;
    public final String label;
    public final Action onClick;

    /**
     * This constructor fixes mode 3, which falls to the default branch and draws the row inline.
     */
    public ActionButtonLambda(String str, Action action) {
        this.mode = 3;
        this.label = str;
        this.onClick = action;
    }

    public ActionButtonLambda(String str, Action action, int i, int i2) {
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
                // Bit 0 of the incoming int is passed through. Skipping is possible only when the
                // low two bits equal 2.
                if (composer5.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    Modifier2 modifier = ChatSpacer.padded(FillSize.INSTANCE, 12);
                    ChatVerticalAlignment spaceBetween = Alignment.vertical;
                    ChatColumn chatCenteredColumnMeasurePolicy = ChatColumnLayout.measurePolicy(CardSize.DEFAULT, spaceBetween, composer5, 48);
                    // The compound key hash is captured before the node starts, so it refers to
                    // this call site.
                    int hashCode = Long.hashCode(composer5.compoundKeyHash);
                    LocalMap locals = composer5.currentLocals();
                    Modifier2 materialized = ModifierMaterializer.materialize(modifier, composer5);
                    NodeFactory factory = UiNodeProps.factory;
                    // Emit the row's layout node: create it while inserting, otherwise reuse the existing one
                    composer5.startReusableNode();
                    if (composer5.inserting) {
                        composer5.createNode(factory);
                    } else {
                        composer5.useNode();
                    }
                    // The node's properties are set in a fixed order: measure policy, locals and
                    // key hash, then init, then the materialized modifier.
                    ComposeUtils.set(UiNodeProps.setMeasurePolicy, chatCenteredColumnMeasurePolicy, composer5);
                    ComposeUtils.set(UiNodeProps.setLocals, locals, composer5);
                    ComposeUtils.setKeyHash(composer5, hashCode, UiNodeProps.setKeyHash);
                    ComposeUtils.init(composer5, UiNodeProps.initialize);
                    ComposeUtils.set(UiNodeProps.setModifier, materialized, composer5);
                    long chatColorSchemes = ((ChatColors) composer5.consume(LocalChatColors.key)).textColor;
                    // With the constant weight 1.0f this check never throws.
                    if (!(1.0f > 0.0f)) {
                        ChatPreconditions.illegalArgument("invalid weight; must be greater than zero");
                    }
                    ChatWeight mapping = new ChatWeight(1.0f, true);
                    TextStyle style = ((ChatThemeValues) composer5.consume(ChatMaterialTheme.key)).textStyle;
                    ChatText.render(this.label, mapping, chatColorSchemes, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, style, composer5, 0, 0, 131064);
                    Action onClickAction = this.onClick;
                    // The two branches use different replace-group keys, so slots stored for the
                    // button are never matched against the empty branch.
                    if (onClickAction != null) {
                        composer5.startReplaceGroup(423535919);
                        ChatSurface.button(onClickAction, null, false, null, null, ButtonContents.icon, composer5, 1572864, 62);
                    } else {
                        composer5.startReplaceGroup(244775029);
                    }
                    // end(false) closes the replace group opened in either branch. end(true) then
                    // closes the reusable node, so the order must stay.
                    composer5.end(false);
                    composer5.end(true);
                } else {
                    composer5.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
