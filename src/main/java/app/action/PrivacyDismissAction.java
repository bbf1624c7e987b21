/*
 * Zero-argument callback that acts on the captured MainActivity according to caseIndex. Case 0
 * opens a fixed privacy link through HomeScreens.openLink, and every other value sets
 * permissionRationaleShown to false; each branch returns Unit.INSTANCE.
 */
package app.action;

import ai.impo.MainActivity;

import app.ui2.HomeScreens;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PrivacyDismissAction implements Function0 {
    public final int caseIndex;
    public final MainActivity activity;

    public PrivacyDismissAction(MainActivity activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                int i = MainActivity.DEFAULT_FLAGS;
                MainActivity mainActivity = this.activity;
                HomeScreens.openLink(mainActivity, "https://app.example/privacy/");
                return Unit.INSTANCE;
            case 1:
                int i2 = MainActivity.DEFAULT_FLAGS;
                MainActivity mainActivity2 = this.activity;
                mainActivity2.permissionRationaleShown.setValue(false);
                return Unit.INSTANCE;
            // Case 1 and any other value do the same thing. MainScreenContentLambda builds case 1
            // for its done button and case 0 for its privacy policy button.
            default:
                int i3 = MainActivity.DEFAULT_FLAGS;
                MainActivity mainActivity3 = this.activity;
                mainActivity3.permissionRationaleShown.setValue(false);
                return Unit.INSTANCE;
        }
    }
}
