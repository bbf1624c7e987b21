/*
 * A text line with a confidence value. Its symbols are either mapped from a zzvd through zzbu.zza
 * with qg.b_2(10) or given directly. The confidence always comes from the caller.
 */
package app.text;

import android.graphics.Rect;

import com.google.android.gms.internal.mlkit_vision_text_common.zzbu;
import com.google.android.gms.internal.mlkit_vision_text_common.zzvd;

import java.util.List;

public final class ProtoLine extends bi.f_2 {
    public final List symbols;
    public final float confidence;

    public ProtoLine(zzvd source, float confidence) {
        super(source.zze(), source.zzc(), source.zzf(), source.zzd());
        this.symbols = zzbu.zza(source.zzg(), new qg.b_2(10));
        this.confidence = confidence;
    }

    public ProtoLine(String str, Rect rect, List list, String str2, List symbols, float confidence) {
        super(str, rect, list, str2);
        this.symbols = symbols;
        this.confidence = confidence;
    }
}
