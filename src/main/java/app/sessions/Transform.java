/*
 * Maps an EventMetadata event to a result of any type.
 */
package app.sessions;

public interface Transform {
	Object apply(EventMetadata event);
}
