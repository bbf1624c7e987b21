/*
 * Pairs a serializer accessor with a helper that runs a regex over a string and keeps only the
 * final match.
 */
package app.intelligence;

import kotlin.collections.CollectionsKt;
import java.util.Iterator;
import kotlinx.serialization.KSerializer;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.sequences.Sequence;

public final class MatchExtractor {
    public final KSerializer serializer() {
        return IndexFailure.Companion.serializer();
    }

    // Returns the first capture group of the last match, or null.
    public static String lastMatchGroup(String pattern, String input) {
        Sequence matches = new Regex(pattern).findAll(input, 0);
        Iterator iterator = matches.iterator();
        Object last = null;
        // The whole sequence must be walked to reach the last match. With no matches, last stays
        // null and the method returns null.
        if (iterator.hasNext()) {
            Object next = iterator.next();
            while (iterator.hasNext()) {
                next = iterator.next();
            }
            last = next;
        }
        MatchResult matchResult = (MatchResult) last;
        if (matchResult == null) {
            return null;
        }
        // Example: the pattern (\d+) on "a1 b22" ends on the match for 22, so "22" is returned. A
        // pattern without groups has nothing at index 1.
        return (String) CollectionsKt.getOrNull(matchResult.getGroupValues(), 1);
    }
}
