/*
 * Warps an RGB image, packed row-major with three bytes per pixel, through a similarity transform
 * into a square output. Helpers cover single-pixel lookup and turning normalized points into pixel
 * coordinates. The transform maps source to output, so warpImage walks the output grid and maps
 * each pixel back into the source.
 */
package app.intelligence;

import java.util.ArrayList;
import java.util.List;

public abstract class ImageWarpUtils {

    /**
     * Five fixed reference points, in pixel coordinates.
     */
    public static final List referencePoints = java.util.Arrays.asList(new Point2[]{new Point2(38.2946, 51.6963), new Point2(73.5318, 51.5014), new Point2(56.0252, 71.7366), new Point2(41.5493, 92.3655), new Point2(70.7299, 92.2041)});
    public static final float[] mean = {0.485F, 0.456F, 0.406F};
    public static final float[] std = {0.229F, 0.224F, 0.225F};

    /**
     * Scales normalized coordinates to pixels and subtracts 0.5 so that pixel centres fall on
     * whole numbers. For example, x = 0.5 in a 100-wide image gives 49.5.
     */
    public static Point2 toPixelPoint(NormalizedPoint $this$toPixel, RgbImage image) {
        return new Point2($this$toPixel.x * image.width - 0.5, $this$toPixel.y * image.height - 0.5);
    }

    // One channel of an RGB pixel; positions outside the image read as 0.
    public static double pixelAt(int width, int height, int x, int y, int channel, byte[] data) {
        if (x >= 0 && y >= 0 && x < width && y < height) {
            // Row-major index: width 4, x 1, y 2 and channel 1 give (2*4+1)*3+1 = 28. The mask
            // turns the signed byte into 0..255.
            return data[(y * width + x) * 3 + channel] & 0xFF;
        }
        return 0.0;
    }

    // Samples a size x size image through the inverse transform with bilinear interpolation.
    // When the transform shrinks strongly, the covered source region is cropped and downscaled first.
    public static RgbImage warpImage(RgbImage source, SimilarityTransform transform, int size) {
        RgbImage image = source;
        SimilarityTransform alignment = transform;
        int sourceWidth = source.width;
        Point2[] corners = new Point2[4];
        double edge = size - 1;
        corners[0] = transform.mapInverse(0.0, 0.0);
        corners[1] = transform.mapInverse(edge, 0.0);
        corners[2] = transform.mapInverse(0.0, edge);
        corners[3] = transform.mapInverse(edge, edge);
        Iterable cornerList = (Iterable) java.util.Arrays.asList(corners);
        ArrayList cornersX = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(cornerList, 10));
        for (Point2 corner : (Iterable<Point2>) cornerList) {
            cornersX.add(Double.valueOf(corner.xCoord));
        }
        ArrayList cornersY = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(cornerList, 10));
        for (Point2 corner : (Iterable<Point2>) cornerList) {
            cornersY.add(Double.valueOf(corner.yCoord));
        }
        Double minX = (Double) java.util.Collections.min(cornersX);
        // The four output corners, mapped back, bound the source area. The box is padded by two
        // pixels for the bilinear neighbours and clamped to the image.
        int sourceOriginX = Math.max(0, (int) Math.floor(minX != null ? minX.doubleValue() : 0.0) - 2);
        Double minY = (Double) java.util.Collections.min(cornersY);
        int sourceOriginY = Math.max(0, (int) Math.floor(minY != null ? minY.doubleValue() : 0.0) - 2);
        Double maxX = (Double) java.util.Collections.max(cornersX);
        int sourceRight = Math.min(sourceWidth - 1, (int) Math.ceil(maxX != null ? maxX.doubleValue() : 0.0) + 2);
        Double maxY = (Double) java.util.Collections.max(cornersY);
        int sourceBottom = Math.min(source.height - 1, (int) Math.ceil(maxY != null ? maxY.doubleValue() : 0.0) + 2);
        // If the box is empty or the scale is 0.7 or more, the full source is sampled with the
        // original transform.
        if (sourceRight >= sourceOriginX && sourceBottom >= sourceOriginY && transform.magnitude() < 0.7) {
            int cropWidth = sourceRight - sourceOriginX + 1;
            int cropHeight = sourceBottom - sourceOriginY + 1;
            byte[] crop = new byte[cropWidth * cropHeight * 3];
            int rowBytes = cropWidth * 3;
            for (int row = 0; row < cropHeight; row++) {
                System.arraycopy(source.data, ((sourceOriginY + row) * sourceWidth + sourceOriginX) * 3, crop, row * rowBytes, rowBytes);
            }
            // Resizing by magnitude / 0.9 leaves a remaining scale near 0.9. For example,
            // magnitude 0.45 gives a shrink of 0.5, so a 200 by 180 crop becomes 100 by 90.
            double shrink = transform.magnitude() / 0.9;
            double cropW = cropWidth;
            int sourceTargetWidth = Math.max(1, (int) ValueCodec.roundHalfUp(cropW * shrink));
            double cropH = cropHeight;
            int sourceTargetHeight = Math.max(1, (int) ValueCodec.roundHalfUp(shrink * cropH));
            image = AppUtils.INSTANCE.resizeImage(new RgbImage(crop, cropWidth, cropHeight), sourceTargetWidth, sourceTargetHeight);
            // Rounding makes the two axis ratios differ slightly, so their mean is used as the
            // single scale. In the example above, both are 0.5.
            double scale = (sourceTargetHeight / cropH + sourceTargetWidth / cropW) / 2;
            double originX = sourceOriginX - 0.5;
            double originY = sourceOriginY - 0.5;
            double a = transform.cosComponent;
            double b = transform.sinComponent;
            double shiftedX = a * originX + transform.tx - b * originY;
            double shiftedY = a * originY + (originX * b + transform.ty);
            double scaledA = a / scale;
            double scaledB = b / scale;
            double halfA = scaledA * 0.5;
            double halfB = scaledB * 0.5;
            // The new transform maps resized-crop pixel u to source x = sourceOriginX - 0.5 + (u +
            // 0.5) / scale and then applies the original transform. tx and ty fold in the origin
            // shift and the half-pixel offsets.
            alignment = new SimilarityTransform(scaledA, scaledB, halfA + shiftedX - halfB, halfB + shiftedY + halfA);
        }
        // The array starts zeroed, so output pixels whose source falls outside the image stay 0.
        byte[] output = new byte[size * size * 3];
        int width = image.width;
        int height = image.height;
        byte[] data = image.data;
        double a = alignment.cosComponent;
        double b = alignment.sinComponent;
        double determinant = b * b + a * a;
        for (int destY = 0; destY < size; destY++) {
            for (int destX = 0; destX < size; destX++) {
                double dx = destX - alignment.tx;
                double dy = destY - alignment.ty;
                // This is the inverse of x' = a x - b y + tx, y' = b x + a y + ty, the same map
                // that mapInverse undoes.
                double sourceX = (b * dy + a * dx) / determinant;
                double sourceY = (dy * a + -b * dx) / determinant;
                int x0 = (int) Math.floor(sourceX);
                int y0 = (int) Math.floor(sourceY);
                // An x0 or y0 of -1 is allowed so that edge pixels blend with outside neighbours,
                // which pixelAt reads as 0.
                if (x0 >= -1 && y0 >= -1 && x0 < width && y0 < height) {
                    double fracX = sourceX - x0;
                    double fracY = sourceY - y0;
                    int offset = (destY * size + destX) * 3;
                    for (int ch = 0; ch < 3; ch++) {
                        double topLeft = pixelAt(width, height, x0, y0, ch, data);
                        double one = 1;
                        double invFracX = one - fracX;
                        int x1 = x0 + 1;
                        double topRight = pixelAt(width, height, x1, y0, ch, data);
                        int y1 = y0 + 1;
                        double bottomLeft = pixelAt(width, height, x0, y1, ch, data) * invFracX;
                        // Bilinear blend: a sourceX of 10.25 weights column 10 by 0.75 and column
                        // 11 by 0.25, and rows work the same way. The result is rounded half-up
                        // and clamped to 0..255 before the byte cast.
                        output[offset + ch] = (byte) (int) Math.max(0.0,
                                Math.min(255.0,
                                ValueCodec.roundHalfUp((pixelAt(width, height, x1, y1, ch, data) * fracX + bottomLeft) * fracY
                                + (one - fracY) * (topRight * fracX + topLeft * invFracX))));
                    }
                }
            }
        }
        return new RgbImage(output, size, size);
    }
}
