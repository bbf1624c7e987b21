/*
 * Returns true, consuming the touch, while the web view reports it is not attached; otherwise
 * returns false so the view handles the touch as usual.
 */
package app.ui2;

import android.view.MotionEvent;
import android.view.View;

public final class TouchBlockListener implements View.OnTouchListener {
    public final BrowserWebView webView;

    public TouchBlockListener(BrowserWebView browserWebView) {
        this.webView = browserWebView;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return !this.webView.getAttached();
    }
}
