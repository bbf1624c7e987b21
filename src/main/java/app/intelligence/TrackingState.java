/*
 * Mutable working state: a total, x and y bounds, three lists, a timestamp and a count.
 */
package app.intelligence;

import java.time.Instant;
import java.util.ArrayList;

public final class TrackingState {
    public double total;

    public double minX;

    public double minY;

    public ArrayList groups;

    public ArrayList tags;

    public ArrayList items;

    public Instant timestamp;

    public int count;

    public double maxX;
}
