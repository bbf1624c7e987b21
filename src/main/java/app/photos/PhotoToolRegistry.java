/*
 * Holds a fixed table of nine tool names plus a helper that compares names. toolNameList copies
 * the table's keys once, at class load, in the order the pairs are listed, because mapOf keeps
 * insertion order.
 */
package app.photos;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.Pair;

import java.util.List;
import java.util.Map;

// Maps prefixed tool names to their short names.
public abstract class PhotoToolRegistry {
  public static final Object toolNames = MapsKt.mapOf(
      new Pair("impo_photos_find_places", "find_places"),
      new Pair("impo_photos_find_labels", "find_labels"),
      new Pair("impo_photos_list_visits", "list_visits"),
      new Pair("impo_photos_timeline", "timeline"),
      new Pair("impo_photos_search", "search_photos"),
      new Pair("impo_photos_score", "score_photos"),
      new Pair("impo_photos_search_screenshots", "search_screenshots"),
      new Pair("impo_photos_count", "count"),
      new Pair("impo_photos_get_details", "get_details")
  );

  public static final List toolNameList = CollectionsKt.toList((Iterable) ((Map) PhotoToolRegistry.toolNames).keySet());

  /**
   * Compares without regard to case, so sameTool("IMPO_PHOTOS_COUNT", "impo_photos_count") is
   * true. A null or empty first name, or a null second name, gives false, so two empty names never
   * match.
   */
  public static boolean sameTool(String nameA, String nameB) {
    if (nameA != null && nameA.length() != 0) {
      if (nameB == null) {
        return false;
      } else {
        return nameA.equalsIgnoreCase(nameB);
      }
    } else {
      return false;
    }
  }
}
