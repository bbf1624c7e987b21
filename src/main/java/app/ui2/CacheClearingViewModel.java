package app.ui2;

import java.util.Collection;
import java.util.LinkedHashMap;

public final class CacheClearingViewModel extends androidx.lifecycle.e1_2 {
    public final a2.p_2 caches = new a2.p_2(androidx.lifecycle.y0_2.h(this).a);

    @Override
    public final void d() {
        a2.p_2 taggedHolder = this.caches;
        LinkedHashMap linkedHashMap = (LinkedHashMap) taggedHolder.c;
        for (AttachmentUploadManager manager : (Collection<AttachmentUploadManager>) linkedHashMap.values()) {
            manager.clearAll();
        }
        linkedHashMap.clear();
        ((LinkedHashMap) taggedHolder.d).clear();
    }
}
