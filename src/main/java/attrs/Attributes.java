/*
 * Holds thirteen fixed int ids in one public static array, in the order listed.
 */
package attrs;

public abstract class Attributes {
    public static final int[] ids = {
            0x0101013f,
            0x01010140,
            0x7f04004e,
            0x7f04004f,
            0x7f040050,
            0x7f040051,
            0x7f040052,
            0x7f040053,
            0x7f040074,
            0x7f040075,
            0x7f040076,
            0x7f040077,
            0x7f040078
    };
}
