/*
 * Stores the arguments for one of two composables and calls it when invoked with a Composer. The
 * constructor taking an ImageVector sets mode 0, which calls SidebarKt2.sidebarItem. The
 * constructor taking a List and a ChatInputState sets mode 1, which calls
 * AppSettings.ChatInputField. The Object and Function fields hold different types in each mode,
 * and invoke casts them back by mode. In both modes the lowest bit is set on changed before
 * ComposeUtils.updateChangedFlags, and defaultFlags passes through unchanged.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import app.compose.ComposeUtils;
import androidx.compose.ui.graphics.vector.ImageVector;
import app.input.ChatInputState;
import app.model2.Metric;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.Modifier;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import java.util.List;

public final class PageQuery implements Function2 {
    public final int mode;
    public final String title;
    public final Object detail;
    public final Object source;
    public final Object extra;
    public final Object option;
    /**
     * count is passed through unchanged to whichever composable the mode selects.
     */
    public final int count;
    public final Function callback;
    public final int changed;
    public final int defaultFlags;

    /**
     * In mode 0, source holds the ImageVector, detail the String, extra the Metric, option the
     * Function2 and callback the Function0.
     */
    public PageQuery(String title, ImageVector chatIconPainter, String detail, Metric metric, int count, Function2 function2, Function0 action, int changed, int defaultFlags) {
        this.mode = 0;
        this.title = title;
        this.source = chatIconPainter;
        this.detail = detail;
        this.extra = metric;
        this.count = count;
        this.option = function2;
        this.callback = action;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0: {
                // The Integer argument is only null-checked and its value is never read.
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int changedFlags = ComposeUtils.updateChangedFlags(this.changed | 1);
                // These casts must match the constructor that set the mode. For example, source is
                // a ImageVector only in mode 0.
                SidebarKt2.sidebarItem(this.title, (ImageVector) this.source, (String) this.detail, (Metric) this.extra, this.count, (Function2) this.option, (Function0) this.callback, composer, changedFlags, this.defaultFlags);
                break;
            }
            default: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int changedFlags = ComposeUtils.updateChangedFlags(this.changed | 1);
                // In this branch, detail must be the List, source the ChatInputState, extra the
                // Modifier, option the TextStyle and callback a Function3, or a cast throws
                // ClassCastException.
                AppSettings.ChatInputField(this.title, (List) this.detail, (ChatInputState) this.source, (Modifier) this.extra, (TextStyle) this.option, this.count, (Function3) this.callback, composer, changedFlags, this.defaultFlags);
                break;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * In mode 1, title and count keep the same roles as in mode 0, while every Object field takes
     * a different type.
     */
    public PageQuery(String title, List list, ChatInputState chatInputState, Modifier modifier2, TextStyle textStyle, int count, Function3 function3, int changed, int defaultFlags) {
        this.mode = 1;
        this.title = title;
        this.detail = list;
        this.source = chatInputState;
        this.extra = modifier2;
        this.option = textStyle;
        this.count = count;
        this.callback = function3;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }
}
