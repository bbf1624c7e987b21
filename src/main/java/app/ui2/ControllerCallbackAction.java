/*
 * A no-argument callback acting on a PhotoProfileController. Case 2 hands launchJob a new
 * ControllerCoroutine built with 6, this controller and a null continuation. Every other
 * caseIndex, including 0, 1 and any unlisted value, calls retryAttempt.
 */
package app.ui2;

import app.photo.ControllerCoroutine;
import app.photos.PhotoProfileController;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ControllerCallbackAction implements Function0 {
    public final int caseIndex;
    public final PhotoProfileController controller;

    public ControllerCallbackAction(PhotoProfileController controller, int caseIndex) {
        this.caseIndex = caseIndex;
        this.controller = controller;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0: {
                this.controller.retryAttempt();
                return Unit.INSTANCE;
            }
            case 1: {
                this.controller.retryAttempt();
                return Unit.INSTANCE;
            }
            case 2: {
                PhotoProfileController controller = this.controller;
                controller.launchJob(new ControllerCoroutine(6, controller, null));
                return Unit.INSTANCE;
            }
        }
        // Any caseIndex other than 0, 1 or 2 also retries.
        this.controller.retryAttempt();
        return Unit.INSTANCE;
    }
}
