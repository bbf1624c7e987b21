/*
 * Holds a calling package, an optional tag, a version and an enabled flag, and turns them into a
 * proto message for its proto-backed parcelable base.
 */
package app.health.request

import android.os.Parcelable

import androidx.fragment.app.b_2
import androidx.health.platform.client.proto.x1_2

import protoparcel.ProtoBackedParcelable

class HealthRequestParcel(
    @JvmField val callingPackage: String,
    @JvmField val tag: String?,
    @JvmField val version: Int,
    @JvmField val enabled: Boolean,
) :
    ProtoBackedParcelable() {
    /**
     * Built once, on the first buildProto call. A null tag leaves the tag field unset.
     */
    @JvmField
    val protoLazy: Lazy<x1_2> = lazy {
        x1_2.newBuilder()
            .setCallingPackage(callingPackage)
            .setVersion(version)
            .apply { tag?.let { setTag(it) } }
            .setEnabled(enabled)
            .build()
    }

    override fun buildProto(): x1_2 {
        return protoLazy.value
    }

    companion object {
        /**
         * The creator comes from b_2(20), with an unchecked cast to this class's creator type.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<HealthRequestParcel> =
            b_2(20) as Parcelable.Creator<HealthRequestParcel>
    }
}
