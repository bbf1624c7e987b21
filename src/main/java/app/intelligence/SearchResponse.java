/*
 * Immutable result of a search: the result list, a total count, the plan used and the elapsed
 * milliseconds, with value equality.
 */
package app.intelligence;

import com.google.android.gms.internal.mlkit_vision_text_common.a_2;
import java.util.ArrayList;

public final class SearchResponse {
    public final double milliseconds;
    public final SearchPlan plan;
    public final ArrayList<SearchResult> results;
    /**
     * Nothing here ties totalCount to results.size(), so the two are kept as separate facts.
     */
    public final int totalCount;

    public SearchResponse(ArrayList<SearchResult> results, int totalCount, SearchPlan plan, double milliseconds) {
        this.results = results;
        this.totalCount = totalCount;
        this.plan = plan;
        this.milliseconds = milliseconds;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SearchResponse)) {
            return false;
        }
        SearchResponse searchResponse = (SearchResponse) obj;
        // Results are compared element by element through ArrayList.equals. Milliseconds use
        // Double.compare, so two NaN timings count as equal.
        if (this.results.equals(searchResponse.results) && this.totalCount == searchResponse.totalCount && this.plan.equals(searchResponse.plan) && Double.compare(this.milliseconds, searchResponse.milliseconds) == 0) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Folds results, totalCount, plan, then milliseconds, the same order that equals uses.
        return Double.hashCode(this.milliseconds) + ((this.plan.hashCode() + a_2.A(this.totalCount, this.results.hashCode() * 31, 31)) * 31);
    }

    public final String toString() {
        return "SearchResponse(results=" + this.results + ", totalCount=" + this.totalCount + ", plan=" + this.plan + ", milliseconds=" + this.milliseconds + ")";
    }
}
