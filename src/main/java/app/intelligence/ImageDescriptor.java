/*
 * An ImageBase that adds an identifier, a second width value, a MIME type and an optional
 * rotation.
 */
package app.intelligence;

public final class ImageDescriptor extends ImageBase {

    public final String identifier;

    public final int width2;

    public final String mimeType;

    /**
     * Boxed, so it may be null when no rotation is given.
     */
    public final Integer rotation;

    public ImageDescriptor(int width, int height, String identifier, int width2, String mimeType, Integer rotation) {
        super(width, height);
        this.identifier = identifier;
        this.width2 = width2;
        this.mimeType = mimeType;
        this.rotation = rotation;
    }
}
