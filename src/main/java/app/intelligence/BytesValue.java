package app.intelligence;

/**
 * An Outcome carrying the bytes of a length-delimited protobuf field (wire type 2).
 */
public final class BytesValue extends Outcome {
    public final byte[] value;

    public BytesValue(byte[] bArr) {
        this.value = bArr;
    }
}
