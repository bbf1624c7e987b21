/*
 * Gives millisecond time from a swappable volatile TimeSource, initially
 * PackCatalogs.defaultInstance.
 */
package app.intelligence;

public abstract class Clock {
    public static volatile TimeSource provider = PackCatalogs.defaultInstance;

    public static long currentTime() {
        return provider.getTimeMillis();
    }
}
