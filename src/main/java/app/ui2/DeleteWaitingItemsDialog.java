/*
 * Renders the two text parts of a confirmation for deleting a StrandedFamily's waiting items,
 * chosen by mode. Mode 0 renders a question naming the group. Any other mode renders an
 * explanation built from the family's summary, with pronouns that agree with the item count.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import app.core.StrandedFamily;
import androidx.compose.material3.TextKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

public final class DeleteWaitingItemsDialog implements Function2 {
    public final int mode;
    public final StrandedFamily groupInfo;

    public DeleteWaitingItemsDialog(StrandedFamily strandedFamily, int i) {
        this.mode = i;
        this.groupInfo = strandedFamily;
    }

    @Override
    public final Object invoke(Object composer, Object obj) {
        switch (this.mode) {
            case 0:
                Composer composer2 = (Composer) composer;
                int intValue = (Integer) obj;
                // Renders only when the composer agrees to execute; otherwise the text group is
                // skipped.
                if (composer2.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    // A name that is empty or only whitespace falls back to "your group", so "  "
                    // gives "Delete waiting items from your group?", while " Home " becomes
                    // "Home".
                    String charSequence = StringsKt.trim(this.groupInfo.name).toString();
                    TextKt.render("Delete waiting items from " + String.valueOf(charSequence.length() == 0 ? "your group" : charSequence) + "?", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer2, 0, 0, 262142);
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) composer;
                int intValue2 = (Integer) obj;
                if (composer3.shouldExecute((intValue2 & 3) != 2, intValue2 & 1)) {
                    StrandedFamily strandedFamily = this.groupInfo;
                    String summary = strandedFamily.summary();
                    // The sum of rewinds and messages is compared with 1, because + binds before
                    // ==. A total of exactly 1 gives "it" and "It"; any other total, including 0,
                    // gives "them" and "They".
                    String messages2 = strandedFamily.rewinds + strandedFamily.messages == 1 ? "it" : "them";
                    String messages = strandedFamily.rewinds + strandedFamily.messages == 1 ? "It" : "They";
                    TextKt.render(summary + " Deleting removes " + messages2 + " from this phone. " + messages + " never reached the group and can't be recovered.", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer3, 0, 0, 262142);
                } else {
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
