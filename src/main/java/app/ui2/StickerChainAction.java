package app.ui2;

public final class StickerChainAction implements dk.a_2 {
    public final ImportSources holder;
    public final dk.a_2 next;
    public final int kind;

    public StickerChainAction(ImportSources holder, dk.a_2 next, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.next = next;
    }

    @Override
    public final Object invoke() {
        // kind 0 uses camera, 1 uses photos, and any other value uses files; next always runs
        // first.
        switch (kind) {
            case 0: {
                // The callback is read from holder before next runs, so if next replaces
                // holder.camera, the old one still runs.
                dk.a_2 camera = holder.camera;
                next.invoke();
                camera.invoke();
                return pj.b0_2.a;
            }
            case 1: {
                dk.a_2 photos = holder.photos;
                next.invoke();
                photos.invoke();
                return pj.b0_2.a;
            }
            default: {
                dk.a_2 files = holder.files;
                next.invoke();
                files.invoke();
                return pj.b0_2.a;
            }
        }
    }
}
