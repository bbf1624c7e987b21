/*
 * Holder that keeps a SocketSession together with the DelegatingListener passed alongside it.
 */
package app.data;

public final class SessionPair {
    public final SocketSession recorder;
    public final DelegatingListener listener;

    public SessionPair(SocketSession session, DelegatingListener listener) {
        this.recorder = session;
        this.listener = listener;
    }
}
