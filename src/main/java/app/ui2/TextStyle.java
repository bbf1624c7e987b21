/*
 * Fixed set of text styles, each pairing a font size, a color int and a wrapped flag. EYEBROW is
 * the only one with wrapped set.
 */
package app.ui2;

public enum TextStyle {

    TITLE(33.0f, 0xFF1A1A19, false),
    EYEBROW(10.0f, 0xFF1A1A19, true),
    CARD_TITLE(24.0f, 0xFF1A1A19, false),
    BODY(15.0f, 0xFF1A1A1A, false),
    SOURCE(11.0f, 0xFF4D4D4D, false);

    public final float size;
    public final int color;
    public final boolean wrapped;

    private TextStyle(final float size, final int color, final boolean wrapped) {
        this.size = size;
        this.color = color;
        this.wrapped = wrapped;
    }
}
