/*
 * Collects text blocks into one list, either mapped from a zzvf with bi.b_2(10) or copied from a
 * zzbk.
 */
package app.text;

import com.google.android.gms.internal.mlkit_vision_text_common.zzbk;
import com.google.android.gms.internal.mlkit_vision_text_common.zzbu;
import com.google.android.gms.internal.mlkit_vision_text_common.zzvf;

import java.util.ArrayList;

public final class TextBlockList {
    public final ArrayList blocks = new ArrayList();

    public TextBlockList(zzvf source) {
        // The result of zza() is discarded.
        source.zza();
        this.blocks.addAll(zzbu.zza(source.zzb(), new bi.b_2(10)));
    }

    public TextBlockList(zzbk list) {
        this.blocks.addAll(list);
    }
}
