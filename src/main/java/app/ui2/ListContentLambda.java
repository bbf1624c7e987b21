/*
 * Calls ContextUtils.showList with a stored PhotoViewModel, SearchState and list when handed a
 * Composer. Case 0, case 1 and the fallthrough make the identical call, so caseIndex changes
 * nothing observable. The constructor drops its n argument, and the second invoke argument is
 * never read.
 */
package app.ui2;

import app.photos.PhotoViewModel;
import app.photos.SearchState;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ListContentLambda implements Function2 {
    public final int caseIndex;
    /**
     * Passed to showList exactly as the constructor received it.
     */
    public final List items;
    public final SearchState navigator;
    public final PhotoViewModel model;

    /**
     * n is not stored, and n2 becomes caseIndex.
     */
    public ListContentLambda(PhotoViewModel photoViewModel, SearchState searchState, List list, int n, int n2) {
        this.caseIndex = n2;
        this.model = photoViewModel;
        this.navigator = searchState;
        this.items = list;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        androidx.compose.runtime.Composer composer;
        PhotoViewModel photoViewModel;
        SearchState searchState;
        List list;
        int n;
        switch (this.caseIndex) {
            case 0: {
                photoViewModel = this.model;
                searchState = this.navigator;
                list = this.items;
                composer = (androidx.compose.runtime.Composer)object;
                // The last argument is always androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1), never a value from the caller.
                n = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                ContextUtils.showList(photoViewModel, searchState, list, composer, n);
                return Unit.INSTANCE;
            }
            case 1: {
                photoViewModel = this.model;
                searchState = this.navigator;
                list = this.items;
                composer = (androidx.compose.runtime.Composer)object;
                n = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                ContextUtils.showList(photoViewModel, searchState, list, composer, n);
                return Unit.INSTANCE;
            }
        }
        photoViewModel = this.model;
        searchState = this.navigator;
        list = this.items;
        composer = (androidx.compose.runtime.Composer)object;
        n = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        ContextUtils.showList(photoViewModel, searchState, list, composer, n);
        return Unit.INSTANCE;
    }
}
