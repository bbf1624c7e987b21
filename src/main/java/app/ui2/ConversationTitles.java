/*
 * Reads the controller's navigation state. Kind 0 returns the routes of all entries whose route is
 * a String, in entry order. Any other kind returns the state's current value.
 */
package app.ui2;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import java.util.ArrayList;
import java.util.Collection;
import navigation.NavigationController;
import navigation.NavigationEntry;

public final class ConversationTitles implements Function0 {
    public final int kind;
    public final NavigationController source;

    public ConversationTitles(NavigationController source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                    // The entries are read fresh on each call, so the result reflects the state at
                    // that moment.
                    Iterable<NavigationEntry> entries = (Iterable<NavigationEntry>) source.getState().entries;
                    Collection<String> routes = new ArrayList<String>();

                    for (NavigationEntry entry : entries) {
                        // Null or non-String routes are dropped, so the result can be shorter than
                        // the entries. An empty entry list yields an empty result.
                        String route = entry.route instanceof String ? (String) entry.route : null;
                        if (route != null) {
                            routes.add(route);
                        }
                    }

                    return CollectionsKt.copyOf(routes);
                }
            default: {
                    return source.getState().current;
                }
        }
    }
}
