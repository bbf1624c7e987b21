/*
 * Decodes protobuf wire-format fields one at a time from a byte array, moving a cursor that all
 * reads share. readField reads a varint key, splits it into field number and wire type, then
 * consumes the value with readVarint or fixed-width reads, so each call starts where the previous
 * one ended. Callers loop until it returns null at the end of the buffer, and truncated or
 * unsupported input raises ModelException.
 */
package proto;

import app.intelligence.BytesValue;
import app.intelligence.EmptyResult;
import app.intelligence.IntValue;
import app.intelligence.LongResult;
import app.intelligence.ModelException;
import kotlin.collections.ArraysKt;
import kotlin.Pair;

public final class ProtoReader {

    public final byte[] buffer;
    public int position;

    public ProtoReader(byte[] buffer) {
        this.buffer = buffer;
    }

    /**
     * Starts decoding at the given offset instead of 0.
     */
    public ProtoReader(int position, byte[] buffer) {
        this.buffer = buffer;
        this.position = position;
    }

    public Pair readField() throws ModelException {
        if (position >= buffer.length) return null;

        long key = readVarint();
        // Example: key 0x12 gives field 2 and wire type 2.
        int field = (int) (key >>> 3);
        int wireType = (int) (key & 0x07);

        return switch (wireType) {
            case 0 -> new Pair(field, new LongResult(readVarint()));
            case 1 -> {
                if (position + 8 > buffer.length) throw new ModelException("truncated protobuf field");
                for (int i = 0; i < 8; i++) { byte skipped = buffer[position + i]; } // fixed64 value is read but not kept
                position += 8;
                yield new Pair(field, new EmptyResult());
            }
            case 2 -> {
                long lengthLong = readVarint();
                // Rejects negative lengths and lengths running past the buffer before narrowing to
                // int.
                if (lengthLong < 0 || position + lengthLong > buffer.length) {
                    throw new ModelException("truncated protobuf field");
                }
                int length = (int) lengthLong;
                var value = ArraysKt.copyOfRange(buffer, position, position + length);
                position += length;
                yield new Pair(field, new BytesValue(value));
            }
            case 5 -> {
                if (position + 4 > buffer.length) throw new ModelException("truncated protobuf field");
                int value = 0;
                // Assembles the four bytes little-endian, so 01 00 00 00 yields 1.
                for (int i = 0; i < 4; i++)
                    value |= (buffer[position + i] & 0xFF) << (i * 8);
                position += 4;
                yield new Pair(field, new IntValue(value));
            }
            default -> throw new ModelException("unsupported protobuf wire type");
        };
    }

    public long readVarint() throws ModelException {
        long result = 0;
        int shift = 0;
        while (position < buffer.length && shift < 64) {
            int b = buffer[position++];
            // Takes seven payload bits per byte, lowest group first: AC 02 gives 0x2C | (2 << 7) =
            // 300.
            result |= ((long) (b & 0x7F)) << shift;
            if ((b & 0x80) == 0) return result;
            shift += 7;
        }
        // Reached when input ends mid-varint or after ten bytes without a terminating byte.
        throw new ModelException("truncated protobuf varint");
    }
}
