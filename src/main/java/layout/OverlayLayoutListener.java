package layout;

import android.view.View;

/**
 * Keeps overlay views on the bounds of the view they cover. Overlays are not laid out by their
 * parent, so each layout change of the covered view is copied onto them, in the parent's
 * coordinates.
 */
public final class OverlayLayoutListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final View first;
    public final View second;

    public OverlayLayoutListener(int kind, View first, View second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom,
                                     int oldLeft, int oldTop, int oldRight, int oldBottom) {
        first.layout(left, top, right, bottom);
        second.layout(left, top, right, bottom);
    }
}
