/*
 * Pairs a byte array reference with an offset and length, stored exactly as passed.
 */
package app.model2;

public final class ByteSlice {
    public final byte[] bytes;
    public final int length;
    public final int offset;

    public ByteSlice(byte[] bytes, int offset, int length) {
        this.bytes = bytes;
        this.offset = offset;
        this.length = length;
    }
}
