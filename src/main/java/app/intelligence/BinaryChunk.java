/*
 * A ChunkBase carrying an index and a byte array, both fixed at construction.
 */
package app.intelligence;

public final class BinaryChunk extends ChunkBase {

    public final int index;

    public final byte[] data;

    public BinaryChunk(int index, byte[] data) {
        this.index = index;
        this.data = data;
    }
}
