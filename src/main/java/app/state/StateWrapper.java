/*
 * Holds one InnerState reference, fixed when the wrapper is built.
 */
package app.state;

public final class StateWrapper {
    public final InnerState inner;

    public StateWrapper(InnerState inner) {
        this.inner = inner;
    }
}
