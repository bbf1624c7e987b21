/*
 * Draws one note section as a column: its heading, then each of its items through
 * NoteScreens.noteItem, then its table through NoteScreens.noteTable when it has one. The column
 * node is created on first composition and reused afterwards. The constructor's palette and
 * onAction go to every item and to the table. index is used only to build the table's test tag.
 */
package app.ui2;

import app.background.StringLookup;
import app.compose.ComposeUtils;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Composer.Companion;
import androidx.compose.runtime.CompositionLocalMap;
import app.flow.ChatMaterialTheme;
import androidx.compose.material3.TextKt;
import app.flow.ChatThemeValues;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Alignment;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.layout.MeasurePolicy;
import app.layout.FillSize;
import androidx.compose.ui.Modifier;
import app.model2.EchoNoteItem;
import app.model2.EchoNoteSection;
import app.model2.EchoNoteTable;
import androidx.compose.ui.semantics.SemanticsModifierKt;
import androidx.compose.ui.text.TextStyle;
import app.theme.ChatThemeTokens;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import java.util.Iterator;

public final class TableCardContent implements Function2 {
    public final EchoNoteSection card;
    public final TokenIndex palette;
    public final Function1 onAction;
    public final int index;

    public TableCardContent(EchoNoteSection card, TokenIndex palette, Function1 onAction, int index) {
        this.card = card;
        this.palette = palette;
        this.onAction = onAction;
        this.index = index;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            // Children sit 12 apart and use the column horizontal alignment.
            MeasurePolicy measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.spacedBy(12),
                    Alignment.columnAlignment, composer, 6);
            // The key hash, composition locals and materialized modifier are read before the node
            // is opened, then written onto it by the setters below.
            int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            FillSize modifier = FillSize.INSTANCE;
            Modifier materialized = ComposedModifierKt.materialize(modifier, composer);
            Function0 factory = ChatThemeTokens.nodeFactory;
            // Column layout node: create it on first composition, reuse it afterwards
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            // The setters run in this order: measure policy, composition locals, key hash, reuse
            // update, then modifier.
            ComposeUtils.set(ChatThemeTokens.setMeasurePolicy, measurePolicy, composer);
            ComposeUtils.set(ChatThemeTokens.setLocalMap, localMap, composer);
            ComposeUtils.applyKeyHash(composer, keyHash, ChatThemeTokens.setKeyHash);
            ComposeUtils.applyUpdate(composer, ChatThemeTokens.applyReuse);
            ComposeUtils.set(ChatThemeTokens.setModifier, materialized, composer);
            EchoNoteSection card = this.card;
            String heading = card.heading;
            TextStyle style = ((ChatThemeValues) composer.consume(ChatMaterialTheme.LocalTypography)).titleStyle;
            // The heading semantics object is a constant, so it is remembered once with no keys
            // and never rebuilt.
            Object semantics = composer.rememberedValue();
            if (semantics == Companion.EMPTY) {
                semantics = SemanticsAction.SemanticsClearFirst;
                composer.updateRememberedValue(semantics);
            }
            // The heading is drawn in the titleStyle taken from LocalTypography.
            TextKt.text(heading, SemanticsModifierKt.semantics(modifier, false, (Function1) semantics), 0L, 0L, null,
                    null, 0L, null, 0L, 0, false, 0, 0, style, composer, 0, 0, 131068);
            composer.startReplaceGroup(-876805975);
            Iterator iterator = ((Iterable) card.items()).iterator();
            Function1 onAction;
            TokenIndex palette;
            while (true) {
                // palette and onAction are assigned before the break, so they hold the constructor
                // values after the loop even when the section has no items, ready for the table
                // call.
                boolean hasNext = iterator.hasNext();
                palette = this.palette;
                onAction = this.onAction;
                if (!hasNext) {
                    break;
                }
                // Items are drawn in the order card.items() returns them, all with the same
                // palette and onAction.
                NoteScreens.noteItem((EchoNoteItem) iterator.next(), 0, palette, onAction, null, composer, 48, 16);
            }
            composer.endReplaceGroup();
            EchoNoteTable table = card.table;
            // Different group keys for the no-table and table branches keep their slots apart when
            // a table appears or disappears.
            if (table == null) {
                composer.startReplaceGroup(-1411092912);
            } else {
                composer.startReplaceGroup(-1411092911);
                // The test tag is echo.note.table. followed by index, so index 2 gives
                // echo.note.table.2.
                NoteScreens.noteTable(table, palette, onAction,
                        StringLookup.testTag(modifier, "echo.note.table." + index), composer, 0);
            }
            composer.endReplaceGroup();
            // endNode closes the column node opened by startReusableNode.
            composer.endNode();
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
