/*
 * Click action that records which value started a file request and then launches the activity
 * result launcher with a MIME type filter and no options.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;
import androidx.activity.result.ActivityResultLauncher;
import kotlin.Unit;
import q.MimeTypes;
import we.MimeTypeUtils;

// Remembers the captured value, then starts the launcher: kind 0 with "*/*",
// other kinds with the request built from MimeTypes.ALL.

public final class MimeTypeLaunchAction implements Function0 {

    public final String value;
    public final ActivityResultLauncher launcher;
    public final MutableState state;
    public final int kind;

    public MimeTypeLaunchAction(String value, ActivityResultLauncher launcher, MutableState state, int kind) {
        super();
        this.kind = kind;
        this.value = value;
        this.launcher = launcher;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // The state is written before launch, so it already holds the value when the
                // launcher is started.
                state.setValue(value);
                launcher.launch(new String[]{"*/*"}, null);
                return Unit.INSTANCE;
            }
            default: {
                state.setValue(value);
                launcher.launch(MimeTypeUtils.toArray(MimeTypes.ALL), null);
                return Unit.INSTANCE;
            }
        }
    }
}
