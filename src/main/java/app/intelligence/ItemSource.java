/*
 * Anything that can supply its contents as a list of items.
 */
package app.intelligence;

import java.util.List;

public interface ItemSource {
    List items();
}
