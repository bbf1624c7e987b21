/*
 * Zero-argument supplier that returns one ViewModel-related object from the captured MainActivity:
 * caseIndex 0 gives the default provider factory, 1 the view model store, and any other value the
 * default creation extras. Nothing is cached; each invoke asks the activity again.
 */
package app.action;

import ai.impo.MainActivity;

import kotlin.jvm.functions.Function0;

public final class ViewModelDefaultsLambda implements Function0 {
    public final int caseIndex;
    public final MainActivity activity;

    public ViewModelDefaultsLambda(MainActivity activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                return this.activity.getDefaultViewModelProviderFactory();
            case 1:
                return this.activity.getViewModelStore();
            default:
                return this.activity.getDefaultViewModelCreationExtras();
        }
    }
}
