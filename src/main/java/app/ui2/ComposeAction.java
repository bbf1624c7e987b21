/*
 * Holds the arguments for one of two composables and calls it when invoked with a Composer. Mode
 * 0, set by the OriginInfo constructor, calls NoteScreens.renderTreeNode. Mode 1, set by the
 * ScopedRequest constructor, calls AppSettings.FamilyLibraryImageTile. The Object-typed fields are
 * shared by both modes and cast back in invoke, so the constructor used fixes the type each field
 * holds. In both modes the changed flags get their lowest bit set and pass through
 * ComposeUtils.updateChangedFlags, while defaultFlags passes through unchanged.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import app.compose.ComposeUtils;
import app.core.ScopedRequest;
import app.function.ImageStyle;
import app.model2.FamilyLibraryImage;
import app.model2.OriginInfo;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeAction implements Function2 {
    /**
     * Only the constructors set mode, to 0 or 1, and any value other than 0 takes the
     * FamilyLibraryImageTile branch.
     */
    public final int mode;
    public final Object subject;
    public final int position;
    public final Object target;
    public final Object handler;
    public final Object style;
    public final int changed;
    public final int defaultFlags;

    /**
     * In mode 0, subject holds the OriginInfo, target the StartPoint, handler the Function1 and
     * style the TextStyle.
     */
    public ComposeAction(OriginInfo originInfo, int position, StartPoint startPoint, Function1 function1, TextStyle textStyle, int changed, int defaultFlags) {
        this.mode = 0;
        this.subject = originInfo;
        this.position = position;
        this.target = startPoint;
        this.handler = function1;
        this.style = textStyle;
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
                // These casts succeed only because the mode-0 constructor stored exactly these
                // types.
                NoteScreens.renderTreeNode((OriginInfo) this.subject, this.position, (StartPoint) this.target, (Function1) this.handler, (TextStyle) this.style, composer, changedFlags, this.defaultFlags);
                break;
            }
            default: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int changedFlags = ComposeUtils.updateChangedFlags(this.changed | 1);
                // In mode 1, target is the FamilyLibraryImage and handler is the Modifier.
                // position carries the same int in both modes.
                AppSettings.FamilyLibraryImageTile((ScopedRequest) this.subject, (FamilyLibraryImage) this.target, this.position, (Modifier) this.handler, (ImageStyle) this.style, composer, changedFlags, this.defaultFlags);
                break;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * In mode 1, subject holds the ScopedRequest and style the ImageStyle.
     */
    public ComposeAction(ScopedRequest scopedRequest, FamilyLibraryImage familyLibraryImage, int position, Modifier modifier2, ImageStyle imageStyle, int changed, int defaultFlags) {
        this.mode = 1;
        this.subject = scopedRequest;
        this.target = familyLibraryImage;
        this.position = position;
        this.handler = modifier2;
        this.style = imageStyle;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }
}
