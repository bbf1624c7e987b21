/*
 * Maps a playback position onto a list of audio parts. The total duration is derived from the last
 * part alone. findSegment turns a position into a part index plus an offset within that part.
 */
package app.ui2;

import java.util.Iterator;
import java.util.List;

public final class TimelineIndex {
    public final List<RewindAudioPart> segments;
    public final long totalDuration;

    public TimelineIndex(List segments) {
        this.segments = segments;
        RewindAudioPart lastPart = (RewindAudioPart) kotlin.collections.CollectionsKt.lastOrNull(segments);
        // For a last part with start 100, end 160 and before 40, the total is 60 + 40 = 100. An
        // empty list gives 0.
        this.totalDuration = lastPart != null ? (lastPart.getEnd() - lastPart.getStart()) + lastPart.getBefore() : 0L;
    }

    public final RewindAudioPoint findSegment(long position) {
        List list = (List) this.segments;
        Iterator iterator = list.iterator();
        int index = 0;
        int containingIndex = 0;
        while (true) {
            if (!iterator.hasNext()) {
                containingIndex = -1;
                break;
            }
            RewindAudioPart rewindAudioPart = (RewindAudioPart) iterator.next();
            // The end is exclusive and the first matching part wins. With parts [0,10) and
            // [20,30), position 25 gives index 1, offset 5, while position 10 lies in neither
            // part.
            if (rewindAudioPart.getStart() <= position && position < rewindAudioPart.getEnd()) {
                break;
            }
            containingIndex++;
        }
        if (containingIndex >= 0) {
            return new RewindAudioPoint(containingIndex, position - ((RewindAudioPart) list.get(containingIndex)).getStart());
        }
        // Not inside any part: fall back to the first part starting after the position.
        Iterator nextIterator = list.iterator();
        int nextIndex = -1;
        while (nextIterator.hasNext()) {
            if (((RewindAudioPart) nextIterator.next()).getStart() > position) {
                nextIndex = index;
                break;
            }
            index++;
        }
        // In that example, position 15 falls in the gap and yields index 1 with offset 0. Position
        // 35 is past every start and yields null.
        if (nextIndex >= 0) {
            return new RewindAudioPoint(nextIndex, 0L);
        }
        return null;
    }
}
