/*
 * Wraps a View with one of two helpers stored in engine, chosen by the constructor used. The
 * View-only constructor stores the value returned by pj.a_2.c for an a2.e_2 initializer, which
 * getInputMethodManager casts to pj.h_2 and reads. The two-argument constructor stores a
 * ContentCaptureSession, which getAutofillId casts engine to. Each getter therefore works only
 * with its matching constructor and throws ClassCastException with the other.
 */
package app.input;

import android.os.Build;
import android.view.View;
import android.view.autofill.AutofillId;
import android.view.contentcapture.ContentCaptureSession;
import android.view.inputmethod.InputMethodManager;

public final class ViewAutofillHelper {
    public final View view;
    public final Object engine;

    public ViewAutofillHelper(View view) {
        this.view = view;
        a2.e_2 initializer = new a2.e_2(this, 20);
        engine = pj.a_2.c(pj.i_2.NONE, initializer);
    }

    public InputMethodManager getInputMethodManager() {
        return (InputMethodManager) ((pj.h_2) engine).getValue();
    }

    public AutofillId getAutofillId(long virtualId) {
        // Below API level 29 no autofill id is produced and null is returned;
        // ContentCaptureSession exists only from that level on.
        if (Build.VERSION.SDK_INT >= 29) {
            return ab.c_2.b((ContentCaptureSession) engine, view.getAutofillId(), virtualId);
        }
        return null;
    }

    public ViewAutofillHelper(ContentCaptureSession engine, View view) {
        this.engine = engine;
        this.view = view;
    }
}
