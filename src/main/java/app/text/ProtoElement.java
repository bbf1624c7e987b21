/*
 * A text element built either from a zzuz, by reading its fields, or from explicit values. In the
 * first case the child list is mapped through zzbu.zza with TypedHandler(10).
 */
package app.text;

import android.graphics.Rect;

import app.overlay.TypedHandler;

import com.google.android.gms.internal.mlkit_vision_text_common.zzbu;
import com.google.android.gms.internal.mlkit_vision_text_common.zzuz;

import java.util.List;

public final class ProtoElement extends bi.f_2 {
    public final List elements;

    public ProtoElement(zzuz zzuz) {
        super(zzuz.zzc(), zzuz.zza(), zzuz.zzd(), zzuz.zzb());
        this.elements = zzbu.zza(zzuz.zze(), new TypedHandler(10));
    }

    public ProtoElement(String str, Rect rect, List list, String str2, List list2) {
        super(str, rect, list, str2);
        this.elements = list2;
    }
}
