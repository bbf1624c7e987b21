/*
 * Gives every implementer the single NativeCounters instance as DEFAULT.
 */
package app.sessions;

public interface CounterHolder {
	NativeCounters DEFAULT = NativeCounters.INSTANCE;
}
