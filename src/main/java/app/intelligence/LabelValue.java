/*
 * Record whose text is required and whose flag is optional.
 */
package app.intelligence;

@zk.f_2
public final class LabelValue {
    public static final TagSerializers Companion = new TagSerializers();
    public final String text;
    public final Boolean flag;

    public LabelValue(int i, String str, Boolean bool) {
        // Bit 0 (text) must be set; otherwise dl.u0_2.k receives the mask and NodeSerializer's
        // descriptor.
        if (1 != (i & 1)) {
            dl.u0_2.k(i, 1, NodeSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.text = str;
        // Bit 1 clear means flag was absent, so it is null whatever bool holds.
        if ((i & 2) == 0) {
            this.flag = null;
        } else {
            this.flag = bool;
        }
    }
}
