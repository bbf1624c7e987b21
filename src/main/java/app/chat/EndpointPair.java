/*
 * Bundles two single-argument functions, start and end, as public fields fixed at construction.
 */
package app.chat;

import kotlin.jvm.functions.Function1;

public final class EndpointPair {
    public final Function1 start;
    public final Function1 end;

    public EndpointPair(Function1 start, Function1 end) {
        this.start = start;
        this.end = end;
    }
}
