// The rest of KindComparator (KindComparator.java): the kinds no project code constructs. The only
// construction in the project is TranscriptJoiner's KindComparator(5) (segments by index), which stays
// in KindComparator.java with the kinds whose classes stand in the build (2, 3, 4, 15, 16). This file stays
// out of the build (excludes.txt): its kinds compare classes declared nowhere in the repo (app.parts.*,
// app.sorting.*, app.check.CheckCandidate, RankedEntry, app.vision.TextDefaults); R8 merged them from
// other code. Moved unchanged.
package app.net;

import com.google.android.gms.internal.mlkit_vision_text_common.zzv;
import java.util.Comparator;
import java.util.Map;
import app.check.CheckCandidate;
import app.data.SegmentText;
import kotlin.comparisons.ComparisonsKt;
import app.parts.AppState;
import app.parts.AudioListener;
import app.parts.ExportPart;
import app.parts.OrderedLabel;
import app.parts.OrderedMark;
import app.parts.OrderedPart;
import app.parts.OrderedSlot;
import app.parts.OrderedStep;
import app.parts.OrderedValue;
import app.sorting.SortedCell;
import app.sorting.SortedRow;
import app.vision.TextDefaults;

final class KindComparatorRest {
    public final int kind = 0;

    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // Sorted by order through ComparisonsKt.compareInts.
                return ComparisonsKt.compareInts(((RankedEntry) obj).order, ((RankedEntry) obj2).order);
            case 1: {
                Map.Entry entry = (Map.Entry) obj;
                Map.Entry entry2 = (Map.Entry) obj2;
                // Reading the field forces the holder class to initialize.
                zzv defaults = TextDefaults.VALUE;
                // Ascending by entry value; values must be non-null Integers.
                return ((Integer) entry.getValue()).compareTo((Integer) entry2.getValue());
            }
            case 6: {
                CheckCandidate first = (CheckCandidate) obj;
                CheckCandidate second = (CheckCandidate) obj2;
                // Candidates with a null mode sort after those with one.
                boolean firstMissing = first.mode == null;
                boolean secondMissing = second.mode == null;
                if (firstMissing != secondMissing) {
                    return firstMissing ? 1 : -1;
                }
                // Among equals so far, preferred candidates come first.
                boolean firstPreferred = first.preferred;
                boolean secondPreferred = second.preferred;
                if (firstPreferred != secondPreferred) {
                    return firstPreferred ? -1 : 1;
                }
                // Higher priority first: priority 5 against 3 gives 3 - 5 = -2, so the 5 sorts
                // earlier.
                int byPriority = second.priority - first.priority;
                if (byPriority != 0) {
                    return byPriority;
                }
                // Remaining ties are broken by ascending order.
                int byOrder = first.order - second.order;
                return byOrder;
            }
            // Cases 7 to 18 and default differ only in the type cast before comparing order.
            case 7:
                return ComparisonsKt.compareInts(((OrderedPart) obj).order, ((OrderedPart) obj2).order);
            case 8:
                return ComparisonsKt.compareInts(((OrderedValue) obj).order, ((OrderedValue) obj2).order);
            case 9:
                return ComparisonsKt.compareInts(((OrderedLabel) obj).order, ((OrderedLabel) obj2).order);
            case 10:
                return ComparisonsKt.compareInts(((OrderedMark) obj).order, ((OrderedMark) obj2).order);
            case 11:
                return ComparisonsKt.compareInts(((ExportPart) obj).order, ((ExportPart) obj2).order);
            case 12:
                return ComparisonsKt.compareInts(((AudioListener) obj).order, ((AudioListener) obj2).order);
            case 13:
                return ComparisonsKt.compareInts(((OrderedSlot) obj).order, ((OrderedSlot) obj2).order);
            case 14:
                return ComparisonsKt.compareInts(((OrderedStep) obj).order, ((OrderedStep) obj2).order);
            case 17:
                return ComparisonsKt.compareInts(((SortedCell) obj).order, ((SortedCell) obj2).order);
            case 18:
                return ComparisonsKt.compareInts(((SortedRow) obj).order, ((SortedRow) obj2).order);
            default:
                // Any kind outside 0 to 18 lands here and expects AppState elements.
                return ComparisonsKt.compareInts(((AppState) obj).order, ((AppState) obj2).order);
        }
    }
}
