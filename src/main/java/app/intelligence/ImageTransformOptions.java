/*
 * Image size and adjustment settings layered on ImageBase, with a mask-driven constructor that can
 * force rotation and flipping off.
 */
package app.intelligence;

public final class ImageTransformOptions extends ImageBase {
    public final boolean flip;
    public final boolean grayscale;
    public final int maxHeight;
    public final int maxWidth;
    public final boolean rotate;

    // Bits 5 and 6 of the mask replace rotate and flip with false.
    public ImageTransformOptions(int first, int second, int maxWidth, int maxHeight, boolean grayscale, boolean rotate, boolean flip, int defaultsMask) {
        // Example: mask 96 sets both bits, so rotate and flip become false. Mask 0 keeps the
        // arguments as given. grayscale and the sizes always pass through unchanged.
        this(first, second, maxWidth, maxHeight, grayscale, (defaultsMask & 32) != 0 ? false : rotate, (defaultsMask & 64) != 0 ? false : flip);
    }

    public ImageTransformOptions(int first, int second, int maxWidth, int maxHeight, boolean grayscale, boolean rotate, boolean flip) {
        super(first, second);
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.grayscale = grayscale;
        this.rotate = rotate;
        this.flip = flip;
    }
}
