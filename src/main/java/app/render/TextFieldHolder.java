package app.render;

import android.widget.TextView;

/**
 * Holds a label TextView and its text for an AnimatedView.
 */
public final class TextFieldHolder {
    public final AnimatedView owner;
    public TextView label;
    /**
     * Starts empty rather than null.
     */
    public String text = "";
    public TextFieldHolder(AnimatedView owner) { this.owner = owner; }
}
