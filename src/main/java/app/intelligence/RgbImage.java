/*
 * Row-major RGB buffer, three bytes per pixel.
 */
package app.intelligence;

public final class RgbImage {
    public final int width;
    public final int height;
    public final byte[] data;

    public RgbImage(byte[] bArr, int i, int i2) {
        this.width = i;
        this.height = i2;
        this.data = bArr;
        // Length must equal width times height times 3; a 4x2 image needs 24 bytes.
        if (bArr.length != i * i2 * 3) {
            throw new IllegalArgumentException("RGBImage size mismatch");
        }
    }

    public final int channelAt(int x, int y, int channel) {
        int index = (y * this.width + x) * 3 + channel;
        byte b = this.data[index];
        // Masking turns the signed byte into 0 to 255; byte -1 reads 255.
        return b & 0xFF;
    }
}
