/*
 * A text block that passes its four values unchanged to bi.f_2.
 */
package app.text;

import android.graphics.Rect;

import java.util.List;

public final class PlainTextBlock extends bi.f_2 {
    public PlainTextBlock(String str, Rect rect, List list, String str2) {
        super(str, rect, list, str2);
    }
}
