/*
 * Abstract base holding an image's width and height, fixed at construction.
 */
package app.intelligence;

public abstract class ImageBase {

    public final int width;

    public final int height;

    public ImageBase(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
