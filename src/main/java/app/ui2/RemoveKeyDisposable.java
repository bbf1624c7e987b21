package app.ui2;

import androidx.compose.runtime.DisposableEffectResult;

// Removes the entry for `key` from the registry's sections when disposed.

public final class RemoveKeyDisposable implements DisposableEffectResult {

    public final SectionRegistry ownerRef;
    public final int key;

    public RemoveKeyDisposable(SectionRegistry registry, int key) {
        super();
        this.ownerRef = registry;
        this.key = key;
    }

    @Override
    public final void dispose() {
        // Boxing the key selects remove(Object), so the entry equal to key is removed, never a
        // position.
        ownerRef.sections.remove(Integer.valueOf(key));
    }
}
