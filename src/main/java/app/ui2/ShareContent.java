/*
 * Holds fourteen values for one screen and, when invoked, calls l1.e4_2.a with two composable
 * lambdas: one built from CanvasNodeBuilder, the other from BytesField. Seven fields go to both
 * lambdas, so the two parts read the same state objects and callbacks. The call is skipped when
 * the composer allows it.
 */
package app.ui2;

import app.core.AppState;
import app.core.MainViewModel;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.WeakHashMap;
import state.Navigator;

public final class ShareContent implements kotlin.jvm.functions.Function2 {
    public final LinkedHashSet download;
    public final String emptyMessage;
    public final List knownTimes;
    public final AppState labelState;
    public final kotlin.jvm.functions.Function1 onComplete;
    public final boolean onDismiss;
    public final p1.r2_2 pendingCount;
    public final kotlin.jvm.functions.Function0 publish;
    public final kotlin.jvm.functions.Function0 removeTool;
    public final MainViewModel size;
    public final androidx.compose.runtime.MutableState snippets;
    public final Navigator snippetText;
    public final kotlin.jvm.functions.Function0 stopRecording;
    public final androidx.compose.runtime.MutableState target;

    /**
     * Parameter names do not match the fields they fill. Each argument is stored positionally, in
     * the field order listed above.
     */
    public ShareContent(LinkedHashSet taskDetails, String tone, List branchId, AppState modifier, kotlin.jvm.functions.Function1 dp, boolean sources, p1.r2_2 scope, kotlin.jvm.functions.Function0 timeRange, kotlin.jvm.functions.Function0 timestamp, MainViewModel z, androidx.compose.runtime.MutableState context, Navigator colors, kotlin.jvm.functions.Function0 provider, androidx.compose.runtime.MutableState ChatInputState) {
        this.download = taskDetails;
        this.emptyMessage = tone;
        this.knownTimes = branchId;
        this.labelState = modifier;
        this.onComplete = dp;
        this.onDismiss = sources;
        this.pendingCount = scope;
        this.publish = timeRange;
        this.removeTool = timestamp;
        this.size = z;
        this.snippets = context;
        this.snippetText = colors;
        this.stopRecording = provider;
        this.target = ChatInputState;
    }

    @Override
    public Object invoke(Object $composer0, Object $force) {
        androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) $composer0;
        int $changed = ((Integer) $force).intValue();
        if (!($composer.shouldExecute(($changed & 3) != 2, $changed & 1))) {
            $composer.skipToGroupEnd();
        } else {
            long f = k2.t.f;
            // value unused
            WeakHashMap weakMap = p0.r2_2.w;
            p0.k2_2 ChatInputState = p0.q0_2.e($composer).l;
            // CanvasNodeBuilder gets nine fields and BytesField twelve. download, emptyMessage,
            // labelState, onComplete, pendingCount, publish and removeTool go to both, each
            // wrapped by x1.i_2.c with its own constant.
            l1.e4_2.a(null, null, x1.i_2.c(-476136470, new CanvasNodeBuilder(this.download, this.emptyMessage, this.knownTimes, this.labelState, this.onComplete, this.onDismiss, this.pendingCount, this.publish, this.removeTool), $composer), null, null, 0, f, 0L, ChatInputState, x1.i_2.c(1989361248, new BytesField(this.size, this.labelState, this.snippets, this.pendingCount, this.emptyMessage, this.download, this.snippetText, this.onComplete, this.stopRecording, this.removeTool, this.publish, this.target), $composer), $composer, 806879616);
        }
        return kotlin.Unit.INSTANCE;
    }
}
