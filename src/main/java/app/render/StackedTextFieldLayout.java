package app.render;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * FrameLayout that positions the input view and, if present, the extra view
 * below it: inside the bounds when stacked, just outside them otherwise.
 */
public final class StackedTextFieldLayout extends FrameLayout {
    public final TextFieldView owner;
    public final int gap;

    public StackedTextFieldLayout(TextFieldView owner, Context context, int gap) {
        super(context);
        this.owner = owner;
        this.gap = gap;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;

        // When stacked, the extra view takes the bottom gap inside the bounds. For example, height
        // 100 and gap 20 gives the input 0–80 and the extra view 80–100.
        if (owner.stacked && owner.extraView != null) {
            owner.inputView.layout(0, 0, width, height - gap);
            owner.extraView.layout(0, height - gap, width, height);
        } else {
            owner.inputView.layout(0, 0, width, height);
            View extraView = owner.extraView;
            if (extraView != null) {
                // When not stacked, the extra view sits just below this layout's own bounds.
                extraView.layout(0, height, width, height + gap);
            }
        }
    }
}
