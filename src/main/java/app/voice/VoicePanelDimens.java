/*
 * Holds one constant, maxWidth, assigned 560 in a static initializer.
 */
package app.voice;

public abstract class VoicePanelDimens {

    public static final float maxWidth;

    static {
        maxWidth = 560;
    }
}
