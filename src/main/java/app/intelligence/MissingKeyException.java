/*
 * IntelligenceException raised when the key for a named item is absent from the device.
 */
package app.intelligence;

import com.google.android.gms.internal.mlkit_vision_text_common.a_2;

public final class MissingKeyException extends IntelligenceException {

    public MissingKeyException(String title) {
        super(a_2.h("The key for ", title, " is not on this device"));
    }
}
