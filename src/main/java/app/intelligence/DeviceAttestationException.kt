/*
 * Signals that device attestation is unavailable, carrying the reason in detail.
 */
package app.intelligence

public class DeviceAttestationException(public val detail: String) : IntelligenceException("Device attestation is unavailable: $detail")
