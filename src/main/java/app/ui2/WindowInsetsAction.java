package app.ui2;

import android.os.Build;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;

/**
 * Both kinds run the same code.
 */
public final class WindowInsetsAction implements dk.a_2 {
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
                ViewParent window = this.view.getParent();
                e4.x_2 statusBar;
                // Nothing happens unless the parent is an e4.x_2 that returns a non-null window.
                if (window instanceof e4.x_2) {
                    statusBar = (e4.x_2) window;
                } else {
                    statusBar = null;
                }
                if (statusBar != null) {
                    Window top = statusBar.getWindow_2();
                    if (top != null) {
                        // pick the insets controller implementation for the running API level
                        we.b_2 update;
                        // API 35 and above uses s4.d2_2, 30 to 34 uses s4.b2_2, and below 30 uses
                        // s4.a2_2.
                        if (Build.VERSION.SDK_INT >= 35) {
                            update = new s4.d2_2(top);
                        } else if (Build.VERSION.SDK_INT >= 30) {
                            update = new s4.b2_2(top);
                        } else {
                            update = new s4.a2_2(top);
                        }
                        // v0 and u0 both get the same value, so isDark true passes false to both.
                        boolean lightBars = !isDark;
                        update.v0(lightBars);
                        update.u0(lightBars);
                    }
                }
                return pj.b0_2.a;
            }
            default: {
                ViewParent entity = this.view.getParent();
                e4.x_2 keyguardMessage;
                if (entity instanceof e4.x_2) {
                    keyguardMessage = (e4.x_2) entity;
                } else {
                    keyguardMessage = null;
                }
                if (keyguardMessage != null) {
                    Window context1 = keyguardMessage.getWindow_2();
                    if (context1 != null) {
                        we.b_2 controller;
                        if (Build.VERSION.SDK_INT >= 35) {
                            controller = new s4.d2_2(context1);
                        } else if (Build.VERSION.SDK_INT >= 30) {
                            controller = new s4.b2_2(context1);
                        } else {
                            controller = new s4.a2_2(context1);
                        }
                        boolean lightBars = !isDark;
                        controller.v0(lightBars);
                        controller.u0(lightBars);
                    }
                }
                return pj.b0_2.a;
            }
        }
    }
}
