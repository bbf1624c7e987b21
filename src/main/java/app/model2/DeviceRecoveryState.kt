/*
 * Data class holding recoveries, loaded and loading flags, one error, and string-keyed busy, error
 * and unconfirmed collections.
 */
package app.model2

data class DeviceRecoveryState(

    val recoveries: List<DeviceRecovery> = emptyList(),

    val loaded: Boolean = false,

    val loading: Boolean = false,

    val busy: Set<String> = emptySet(),

    val error: String? = null,

    val actionErrors: Map<String, String> = emptyMap(),

    val unconfirmed: Set<String> = emptySet()
)
