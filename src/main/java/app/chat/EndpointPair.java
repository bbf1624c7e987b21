package app.chat;

/**
 * Holds a start and an end, both fixed at construction.
 */
public final class EndpointPair {
    public final dk.c_2 start;
    public final dk.c_2 end;

    public EndpointPair(dk.c_2 start, dk.c_2 end) {
        this.start = start;
        this.end = end;
    }
}
