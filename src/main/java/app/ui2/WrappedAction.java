/*
 * Adapts a single Function0 for several call sites chosen by kind. Most kinds just run inner and
 * return Unit, kinds 5 and 6 return TRUE after running it, kind 4 returns the list it yields, and
 * kind 7 returns its number as a float kept between 0 and 1.
 */
package app.ui2;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;

public final class WrappedAction implements Function0 {
    public final int kind;

    public final Function0 inner;

    /**
     * Values not handled by cases 0 to 7 fall into the default branch, which behaves like kinds 0,
     * 1 and 3.
     */
    public WrappedAction(int i, Function0 wrapTextHandler) {
        this.kind = i;
        this.inner = wrapTextHandler;
    }

    @Override
    public final Object invoke() {
        Function0 action;
        switch (this.kind) {
            case 0: {
                action = this.inner;
                action.invoke();
                break;
            }
            case 1: {
                action = this.inner;
                action.invoke();
                break;
            }
            case 2: {
                action = this.inner;
                // Only kind 2 tolerates a null inner; every other kind calls it directly and would
                // throw NullPointerException.
                if (action != null) {
                    action.invoke();
                }
                break;
            }
            case 3: {
                action = this.inner;
                action.invoke();
                break;
            }
            case 4: {
                action = this.inner;
                List list;
                try {
                    // The Kotlin lambda may throw this checked exception without declaring it.
                    if (false) {
                        throw (SSLPeerUnverifiedException) null;
                    }
                    // An SSLPeerUnverifiedException from inner becomes an empty list; any other
                    // exception still propagates to the caller.
                    list = (List) action.invoke();
                } catch (SSLPeerUnverifiedException e) {
                    list = EmptyList.INSTANCE;
                }
                return list;
            }
            case 5: {
                action = this.inner;
                action.invoke();
                return Boolean.TRUE;
            }
            case 6: {
                action = this.inner;
                action.invoke();
                return Boolean.TRUE;
            }
            case 7: {
                action = this.inner;
                float value = ((Number) action.invoke()).floatValue();
                // Clamp to [0, 1].
                if (value < 0.0F) {
                    value = 0.0F;
                }
                // For example, 1.4 becomes 1.0, -0.2 becomes 0.0, and 0.5 passes through
                // unchanged.
                return value > 1.0F ? 1.0F : value;
            }
            default: {
                action = this.inner;
                action.invoke();
            }
        }
        return Unit.INSTANCE;
    }
}
