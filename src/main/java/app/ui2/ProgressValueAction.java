/*
 * Returns a float from the ViewerSession's current AudioCallSession. It gives gainLevel when the
 * session reports drained, level otherwise, and 0.0 when there is no connection. The mode field
 * picks one of two branches that compute the value the same way.
 */
package app.ui2;

import kotlin.jvm.functions.Function0;

public final class ProgressValueAction implements Function0 {
    public final int mode;
    public final ViewerSession owner;

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                ViewerSession viewerSession = this.owner;
                AudioCallSession audioCallSession = viewerSession.connection;
                // A null connection counts as not drained, and the else branch then finds it null
                // as well and keeps 0.0.
                boolean drained = audioCallSession != null ? audioCallSession.isDrained() : false;
                float value = 0.0f;
                if (drained) {
                    // The connection is read again and isDrained is checked again. If the
                    // connection went null or stopped draining between the two reads, the result
                    // stays 0.0. For example, drained on the first read but not on the second
                    // gives 0.0, not level.
                    AudioCallSession current = viewerSession.connection;
                    if (current != null && current.isDrained()) {
                        value = current.gainLevel;
                    }
                } else {
                    AudioCallSession current = viewerSession.connection;
                    if (current != null) {
                        value = current.level;
                    }
                }
                // The float is boxed to Float because invoke returns Object.
                return value;
            }
            default: {
                ViewerSession viewerSession2 = this.owner;
                AudioCallSession audioCallSession2 = viewerSession2.connection;
                boolean drained2 = audioCallSession2 != null ? audioCallSession2.isDrained() : false;
                float value2 = 0.0f;
                if (drained2) {
                    AudioCallSession current2 = viewerSession2.connection;
                    if (current2 != null && current2.isDrained()) {
                        value2 = current2.gainLevel;
                    }
                } else {
                    AudioCallSession current2 = viewerSession2.connection;
                    if (current2 != null) {
                        value2 = current2.level;
                    }
                }
                return value2;
            }
        }
    }

    public ProgressValueAction(ViewerSession viewerSession, int i) {
        this.mode = i;
        this.owner = viewerSession;
    }
}
