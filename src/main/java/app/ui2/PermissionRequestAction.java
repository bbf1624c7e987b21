/*
 * Starts a runtime permission request through the stored ActivityResultLauncher, with caseIndex
 * picking the Android permissions to ask for. Case 0 passes a String array holding coarse and fine
 * location, so its launcher must be registered for a multiple-permission contract. Cases 1 to 3
 * and the fallthrough pass one permission string, which needs a single-permission launcher.
 */
package app.ui2;

import androidx.activity.result.ActivityResultLauncher;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PermissionRequestAction implements Function0 {
    public final int caseIndex;
    public final ActivityResultLauncher permissionRequester;

    public PermissionRequestAction(ActivityResultLauncher activityLauncher, int n) {
        this.caseIndex = n;
        this.permissionRequester = activityLauncher;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0: {
                // Coarse and fine location are requested together in one launch.
                String[] arrstring = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
                this.permissionRequester.launch(arrstring, null);
                return Unit.INSTANCE;
            }
            case 1: {
                this.permissionRequester.launch("android.permission.READ_CALENDAR", null);
                return Unit.INSTANCE;
            }
            case 2: {
                this.permissionRequester.launch("android.permission.READ_CONTACTS", null);
                return Unit.INSTANCE;
            }
            case 3: {
                this.permissionRequester.launch("android.permission.POST_NOTIFICATIONS", null);
                return Unit.INSTANCE;
            }
        }
        this.permissionRequester.launch("android.permission.POST_NOTIFICATIONS", null);
        return Unit.INSTANCE;
    }
}
