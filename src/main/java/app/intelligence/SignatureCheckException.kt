/*
 * An exception whose message adds a fixed prefix to the given detail.
 */
package app.intelligence

public class SignatureCheckException(detail: String) : IntelligenceException("Signature check failed: $detail")
