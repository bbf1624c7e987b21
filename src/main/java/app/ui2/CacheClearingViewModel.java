/*
 * When the view model is cleared, calls clearAll on every ChatViewModel held in caches, then
 * empties both the keyed map and the active-stores collection of that AttachmentStores, which was
 * built with the viewModelScope's coroutine context.
 */
package app.ui2;

import java.util.Collection;
import java.util.LinkedHashMap;

public final class CacheClearingViewModel extends androidx.lifecycle.ViewModel {
    public final AttachmentStores caches = new AttachmentStores(androidx.lifecycle.ViewModelKt.getViewModelScope(this).getCoroutineContext());

    @Override
    protected final void onCleared() {
        AttachmentStores taggedHolder = this.caches;
        LinkedHashMap linkedHashMap = taggedHolder.getStoresByKey();
        for (ChatViewModel manager : (Collection<ChatViewModel>) linkedHashMap.values()) {
            manager.clearAll();
        }
        // The map is emptied only after the loop, because clearing a LinkedHashMap while iterating
        // over its values() view would throw ConcurrentModificationException.
        linkedHashMap.clear();
        taggedHolder.getActiveStores().clear();
    }
}
