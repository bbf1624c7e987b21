/*
 * Abstract base exception whose nested final subclasses each carry a message.
 */
package app.intelligence

public abstract class IntelligenceException(message: String?) : Exception(message) {
	/**
	 * Two instances are equal only when their runtime classes and messages match. hashCode mixes
	 * the same two values, and both methods are final, so subclasses keep this contract.
	 */
	final override fun equals(other: Any?): Boolean = other is IntelligenceException && other.javaClass == this.javaClass && other.message == this.message

	final override fun hashCode(): Int = this::class.hashCode() * 31 + (this.message?.hashCode() ?: 0)

	public class InfrastructureUnavailable(message: String) : IntelligenceException(message)

	public class ModelUnavailable(message: String) : IntelligenceException(message)

	public class LexiconUnavailable(message: String) : IntelligenceException(message)

	public class InvalidIntent(message: String) : IntelligenceException(message)

	public class VaultRefusal(message: String) : IntelligenceException(message)

	public class PackChecksumMismatch(message: String) : IntelligenceException(message)
}
