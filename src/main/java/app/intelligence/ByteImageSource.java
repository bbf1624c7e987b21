/*
 * Image source backed by an in-memory byte array, kept by reference.
 */
package app.intelligence;

public final class ByteImageSource extends ImageSource {
    public final byte[] bytes;

    public ByteImageSource(byte[] bytes) {
        this.bytes = bytes;
    }
}
