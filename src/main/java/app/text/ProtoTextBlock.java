/*
 * A text block built from a zzvb, whose child list is mapped with cg.e_2(10). The other
 * constructor leaves items null.
 */
package app.text;

import android.graphics.Rect;

import com.google.android.gms.internal.mlkit_vision_text_common.zzbu;
import com.google.android.gms.internal.mlkit_vision_text_common.zzvb;

import java.util.ArrayList;
import java.util.List;

public final class ProtoTextBlock extends bi.f_2 {
    public List items;

    public ProtoTextBlock(zzvb zzvb) {
        super(zzvb.zze(), zzvb.zzc(), zzvb.zzf(), zzvb.zzd());
        // The results of zzb() and zza() are discarded here.
        zzvb.zzb();
        zzvb.zza();
        List list = zzvb.zzg();
        // A null child list is replaced with an empty list before mapping.
        this.items = zzbu.zza(list == null ? new ArrayList() : list, new cg.e_2(10));
    }


    public ProtoTextBlock(String str, Rect rect, List list, String str2) {
        super(str, rect, list, str2);
    }
}
