/*
 * Sets whether the status and navigation bars of a dialog window look light, based on a captured
 * dark-theme flag. The window is reached through the view's parent, which must implement
 * DialogWindowProvider. If the parent is something else or the window is null, nothing changes.
 * Both kinds do the same work, and ContentLambda3 builds this with kind 1, remembered against the
 * view and its flag.
 */
package app.ui2;

import android.os.Build;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;

public final class WindowInsetsAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final View view;
    public final boolean isDark;
    public WindowInsetsAction(View context, int p2, boolean p3) {
        kind = p2;
        view = context;
        isDark = p3;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // Only the direct parent is checked; a DialogWindowProvider higher up the
                // hierarchy is not found.
                ViewParent window = this.view.getParent();
                androidx.compose.ui.window.DialogWindowProvider statusBar;
                if (window instanceof androidx.compose.ui.window.DialogWindowProvider) {
                    statusBar = (androidx.compose.ui.window.DialogWindowProvider) window;
                } else {
                    statusBar = null;
                }
                if (statusBar != null) {
                    Window top = statusBar.getWindow();
                    if (top != null) {
                        // pick the insets controller implementation for the running API level
                        androidx.core.view.WindowInsetsControllerCompat update;
                        if (Build.VERSION.SDK_INT >= 35) {
                            update = new androidx.core.view.WindowInsetsControllerCompat(top, this.view);
                        } else if (Build.VERSION.SDK_INT >= 30) {
                            update = new androidx.core.view.WindowInsetsControllerCompat(top, this.view);
                        } else {
                            update = new androidx.core.view.WindowInsetsControllerCompat(top, this.view);
                        }
                        // Light bars carry dark icons, so isDark true sets both appearances to
                        // false and isDark false sets both to true.
                        boolean lightBars = !isDark;
                        // Status and navigation bars are always set from the same value, so they
                        // never differ.
                        update.setAppearanceLightStatusBars(lightBars);
                        update.setAppearanceLightNavigationBars(lightBars);
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                // Same lookup as kind 0: only the direct parent is checked, and a non-dialog
                // parent or null window leaves the bars unchanged.
                ViewParent entity = this.view.getParent();
                androidx.compose.ui.window.DialogWindowProvider keyguardMessage;
                if (entity instanceof androidx.compose.ui.window.DialogWindowProvider) {
                    keyguardMessage = (androidx.compose.ui.window.DialogWindowProvider) entity;
                } else {
                    keyguardMessage = null;
                }
                if (keyguardMessage != null) {
                    Window context1 = keyguardMessage.getWindow();
                    if (context1 != null) {
                        androidx.core.view.WindowInsetsControllerCompat controller;
                        if (Build.VERSION.SDK_INT >= 35) {
                            controller = new androidx.core.view.WindowInsetsControllerCompat(context1, this.view);
                        } else if (Build.VERSION.SDK_INT >= 30) {
                            controller = new androidx.core.view.WindowInsetsControllerCompat(context1, this.view);
                        } else {
                            controller = new androidx.core.view.WindowInsetsControllerCompat(context1, this.view);
                        }
                        // As in kind 0, a dark theme gives light icons on both bars and a light
                        // theme gives dark icons.
                        boolean lightBars = !isDark;
                        controller.setAppearanceLightStatusBars(lightBars);
                        controller.setAppearanceLightNavigationBars(lightBars);
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
