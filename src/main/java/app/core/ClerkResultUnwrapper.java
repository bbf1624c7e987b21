/*
 * Turns a ClerkResult into its plain value: a Success yields its value, and a Failure becomes an
 * IllegalStateException carrying its error message.
 */
package app.core;

import app.util.ConfigurationException;
import com.dradalin.api.network.serialization.ClerkResult;
import com.dradalin.api.network.serialization.ClerkResultKt;

public abstract class ClerkResultUnwrapper {
    public static final Object unwrap(ClerkResult clerkResult) {
        if (clerkResult instanceof ClerkResult.Success) {
            return ((ClerkResult.Success) clerkResult).getValue();
        }
        if (clerkResult instanceof ClerkResult.Failure) {
            throw new IllegalStateException(ClerkResultKt.getErrorMessage((ClerkResult.Failure) clerkResult));
        }
        // Reached only by a ClerkResult that is neither Success nor Failure.
        throw new ConfigurationException();
    }
}
