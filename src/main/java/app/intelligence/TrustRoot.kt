/*
 * Serializable key id and Base64 public key; the no-argument constructor supplies built-in values.
 */
package app.intelligence

import kotlinx.serialization.Serializable

@Serializable
public data class `TrustRoot`(
    public val keyID: String,

    public val publicKeyBase64: String,
)
{
    public constructor() : this(
        "cyvidex-sdk-2026-11",
        "XlHws3Ft3XZMEcADlFcjVgEK06fZxUD26o+9+CmxEDQ=",
    )
}
