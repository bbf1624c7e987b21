/*
 * Read-only contract for list entries that exposes an id, a name and a type, each as a String.
 */
package app.ui2;

public interface ContentListItem {
    String getId();

    String getName();

    String getType();
}
