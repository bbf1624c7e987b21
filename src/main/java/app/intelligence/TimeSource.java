/*
 * Time provider with nullable findTime and millisecond getTimeMillis, which Clock reads.
 */
package app.intelligence;

public interface TimeSource {
    Long findTime();

    long getTimeMillis();
}
