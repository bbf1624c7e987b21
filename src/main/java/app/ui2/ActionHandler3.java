package app.ui2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import app.compose.q_2;
import kotlin.Unit;
import q2.f_2;

/**
 * Forwards a composable call to ReplyActions. Mode 0 shows the menu and any other mode shows the
 * menu item.
 */
public final class ActionHandler3 implements Function2 {
    public final int mode;
    public final Function0 provider;
    public final f_2 config;
    public final String label;

    /**
     * The fourth int argument is not stored.
     */
    public ActionHandler3(String str, f_2 config, Function0 action, int i, int i2) {
        this.mode = i2;
        this.label = str;
        this.config = config;
        this.provider = action;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.mode;
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (i) {
            case 0:
                int changedBits = q_2.P(7);
                ReplyActions.showMenu(this.label, this.config, this.provider, composer, changedBits);
                break;
            default:
                int changedBits2 = q_2.P(7);
                ReplyActions.showMenuItem(this.label, this.config, this.provider, composer, changedBits2);
                break;
        }
        return Unit.INSTANCE;
    }
}
