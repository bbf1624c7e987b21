/*
 * Network failure that keeps its detail and prefixes the message with "Network error: ".
 */
package app.intelligence

public class NetworkException(public val detail: String) : IntelligenceException("Network error: $detail")
