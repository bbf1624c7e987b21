/*
 * Runs a caller-supplied action and then one of three source actions from ImportSources, chosen by
 * kind: 0 for camera, 1 for photos, and any other value for files.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StickerChainAction implements Function0 {
    public final ImportSources holder;
    public final Function0 next;
    public final int kind;

    public StickerChainAction(ImportSources holder, Function0 next, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.next = next;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // The source action is read from holder before next runs, so the reference invoked
                // afterwards is the one fetched here.
                Function0 camera = holder.getCamera();
                next.invoke();
                camera.invoke();
                return Unit.INSTANCE;
            }
            case 1: {
                Function0 photos = holder.getPhotos();
                next.invoke();
                photos.invoke();
                return Unit.INSTANCE;
            }
            default: {
                Function0 files = holder.getFiles();
                next.invoke();
                files.invoke();
                return Unit.INSTANCE;
            }
        }
    }
}
