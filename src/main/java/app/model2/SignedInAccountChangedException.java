/*
 * A CancellationException, so coroutines treat it as cancellation, with a fixed account-changed
 * message.
 */
package app.model2;

import java.util.concurrent.CancellationException;

public final class SignedInAccountChangedException extends CancellationException {
    public SignedInAccountChangedException() {
        super("The signed-in account changed");
    }
}
