/*
 * Orders one of five record types, chosen by getKind. Kinds 0, 1, 2 and the default pass the
 * second argument first, which sorts newest or largest first. Kind 3 sorts ConversationMessage by
 * seq in ascending order.
 */
package app.model2;

import java.time.Instant;
import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

public final class SortKeyComparator implements Comparator {
    public final int getKind;

    public SortKeyComparator(int i) {
        this.getKind = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.getKind) {
            case 0:
                return ((TaskSummary) obj2).getCreatedAt().compareTo(((TaskSummary) obj).getCreatedAt());
            case 1:
                // compareValues ranks null below any value, so with the arguments reversed a null
                // sortKey sorts last.
                return ComparisonsKt.compareValues(((ExportedMemory) obj2).sortKey, ((ExportedMemory) obj).sortKey);
            case 2:
                // Entries without a date sort as the earliest possible instant.
                Instant date = ((FileRecord) obj2).date;
                if (date == null) {
                    // Instant.MIN is the smallest instant, so undated records go last in this
                    // descending order.
                    date = Instant.MIN;
                }
                Instant date2 = ((FileRecord) obj).date;
                if (date2 == null) {
                    date2 = Instant.MIN;
                }
                return ComparisonsKt.compareValues(date, date2);
            case 3:
                // seq is compared ascending; the int is boxed only to call compareTo.
                return Integer.valueOf(((ConversationMessage) obj).seq).compareTo(((ConversationMessage) obj2).seq);
            default:
                JournalReply journalReply = (JournalReply) obj2;
                String updatedAt = journalReply.updatedAt;
                if (updatedAt == null) {
                    // Replies without updatedAt are ranked by createdAt. The timestamps are
                    // compared as plain strings, so the order is lexicographic; if both are null,
                    // the reply sorts last.
                    updatedAt = journalReply.createdAt;
                }
                JournalReply journalReply2 = (JournalReply) obj;
                String updatedAt2 = journalReply2.updatedAt;
                if (updatedAt2 == null) {
                    updatedAt2 = journalReply2.createdAt;
                }
                return ComparisonsKt.compareValues(updatedAt, updatedAt2);
        }
    }
}
