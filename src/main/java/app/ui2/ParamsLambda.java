/*
 * Packs the arguments of one of seven composable calls into untyped fields and repeats that call
 * when invoked with a composer. kind picks the call and decides how first, second, third and flag
 * are cast. The three constructors differ only in parameter order, or in fixing kind to 4. Every
 * branch unboxes changedArg, sets bit 1 in the stored flags, passes the result through
 * updateChangedFlags and returns kotlin.Unit.INSTANCE.
 */
package app.ui2;

import app.controls.MathUtils;
import app.core.AppState;
import app.core.MainViewModel;
import app.model2.GeneratedUI;
import app.photos.MyPhotosOptions;
import app.voice.VoicePanelColors;

public final class ParamsLambda implements kotlin.jvm.functions.Function2 {
    /**
     * Picks the branch in invoke: 0 to 5 each name one call, and any other value, negative ones
     * included, falls to VoicePanelButton.
     */
    public final int kind;
    /**
     * Cast in invoke to the type the current kind needs, so a value of the wrong type throws
     * ClassCastException when invoke runs, not when the object is built.
     */
    public final Object first;
    public final Object second;
    public final boolean flag;
    public final Object third;
    public final int flags;

    public ParamsLambda(Object first, Object second, boolean flag, Object third, int flags, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.flag = flag;
        this.third = third;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                ((Integer) changedArg).intValue();
                // Example: flags 2 becomes 3 before updateChangedFlags, while an odd flags value
                // such as 5 is left as it is by the OR.
                AppSettings.MainScreen((MainViewModel) this.first, (AppState) this.second, this.flag, (kotlin.jvm.functions.Function0) this.third, (androidx.compose.runtime.Composer) composerArg, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return kotlin.Unit.INSTANCE;
            case 1:
                ((Integer) changedArg).intValue();
                ChatCards.IconCard((q2.f_2) this.first, (String) this.second, this.flag, (d2.r_2) this.third, (androidx.compose.runtime.Composer) composerArg, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return kotlin.Unit.INSTANCE;
            case 2:
                ((Integer) changedArg).intValue();
                // Kinds 2, 3 and the default put flag second in their call, so for them second
                // holds a callback or colors rather than text.
                AppSettings.GeneratedUiView((GeneratedUI) this.first, this.flag, (kotlin.jvm.functions.Function1) this.second, (d2.r_2) this.third, (androidx.compose.runtime.Composer) composerArg, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return kotlin.Unit.INSTANCE;
            case 3:
                ((Integer) changedArg).intValue();
                AppSettings.MyPhotosOptionsPanel((MyPhotosOptions) this.first, this.flag, (kotlin.jvm.functions.Function1) this.second, (kotlin.jvm.functions.Function1) this.third, (androidx.compose.runtime.Composer) composerArg, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return kotlin.Unit.INSTANCE;
            case 4:
                ((Integer) changedArg).intValue();
                // The only branch that passes flag last, after both strings.
                AppSettings.IconTextRow((q2.f_2) this.first, (String) this.second, (String) this.third, this.flag, (androidx.compose.runtime.Composer) composerArg, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return kotlin.Unit.INSTANCE;
            case 5:
                ((Integer) changedArg).intValue();
                ChatFormatter.TitleSubtitleRow((String) this.first, (String) this.second, this.flag, (kotlin.jvm.functions.Function0) this.third, (androidx.compose.runtime.Composer) composerArg, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return kotlin.Unit.INSTANCE;
            default:
                ((Integer) changedArg).intValue();
                MathUtils.VoicePanelButton((String) this.first, this.flag, (VoicePanelColors) this.second, (kotlin.jvm.functions.Function0) this.third, (androidx.compose.runtime.Composer) composerArg, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * Fixes kind to 4 and stores text in second and subtext in third, the order the IconTextRow
     * branch reads them.
     */
    public ParamsLambda(q2.f_2 icon, String text, String subtext, boolean isDone, int flags) {
        this.kind = 4;
        this.first = icon;
        this.second = text;
        this.third = subtext;
        this.flag = isDone;
        this.flags = flags;
    }

    /**
     * Fills the same fields as the first constructor, but flag comes second in the parameter list;
     * overload resolution picks this one when the second argument is a boolean.
     */
    public ParamsLambda(Object first, boolean flag, Object second, Object third, int flags, int kind) {
        this.kind = kind;
        this.first = first;
        this.flag = flag;
        this.second = second;
        this.third = third;
        this.flags = flags;
    }
}
