/*
 * Holds photo-related constants and two helpers: one turns a name into a .jpg file name, the other
 * reads ASCII text from a byte range.
 */
package app.model2;

import java.util.List;

public abstract class PhotoFileNamesKt {
    public static final List THUMBNAIL_SIZES = kotlin.collections.CollectionsKt.listOf(new Integer[]{80, 65, 50, 35});
    public static final byte[] PNG_SIGNATURE = {-119, 80, 78, 71, 13, 10, 26, 10};

    public static final String toPhotoFileName(String str) {
        // Drops everything from the last dot and trims: " report.png " becomes "report", then
        // "report.jpg"; a blank result becomes "Photo.jpg".
        String trim = kotlin.text.StringsKt.trim((CharSequence) kotlin.text.StringsKt.substringBeforeLast(str, '.', str)).toString();
        return String.valueOf(trim.length() == 0 ? "Photo" : trim) + ".jpg";
    }

    public static final String bytesToString(byte[] bytes, int offset, int length) {
        // Example: offset 4 with length 6 on an 8-byte array gives null.
        if (offset < 0 || offset + length > bytes.length) {
            return null;
        }
        return new String(bytes, offset, length, kotlin.text.Charsets.US_ASCII);
    }
}
