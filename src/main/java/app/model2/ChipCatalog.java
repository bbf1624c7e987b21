/*
 * Keeps an ordered list of category key and label pairs, a count formatter that picks a singular
 * or plural noun, and a builder that pairs a statement's text with the texts of the evidence items
 * it cites.
 */
package app.model2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import kotlin.Pair;

public abstract class ChipCatalog {
    public static final List categories = kotlin.collections.CollectionsKt.listOf(new Pair[]{new Pair("home", "Home"), new Pair("places", "Places"), new Pair("travel", "Travel"), new Pair("interests", "Interests"), new Pair("food", "Food"), new Pair("routines", "Routines"), new Pair("pets", "Pets"), new Pair("social", "Company"), new Pair("recent", "Lately")});

    public static String pluralize(int i, String str, String str2) {
        // US grouping, so 1234 gives "1,234 " plus the plural noun; only exactly 1 takes the
        // singular, so 0 is plural.
        return StringUtils.concat(String.format(Locale.US, "%,d", Arrays.copyOf(new Object[]{Integer.valueOf(i)}, 1)), " ", i == 1 ? str : str2);
    }

    public static final CyviDexLine buildChipLabels(CyviDex cyviDex, CyviDexStatement cyviDexStatement) {
        String str = cyviDexStatement.getText();
        Iterable<CyviDexEvidenceRef> iterable = (Iterable<CyviDexEvidenceRef>) cyviDexStatement.getEvidence();
        ArrayList arrayList = new ArrayList();
        for (CyviDexEvidenceRef cyviDexEvidenceRef : iterable) {
            // Lookup goes by source first, then by item; a missing source, item or text skips that
            // reference, so the list may be empty.
            Map map = (Map) cyviDex.getEvidence().get(cyviDexEvidenceRef.getSource());
            CyviDexEvidenceItem cyviDexEvidenceItem = map != null ? (CyviDexEvidenceItem) map.get(cyviDexEvidenceRef.getItem()) : null;
            String str2 = cyviDexEvidenceItem != null ? cyviDexEvidenceItem.getText() : null;
            if (str2 != null) {
                arrayList.add(str2);
            }
        }
        return new CyviDexLine(str, arrayList);
    }
}
