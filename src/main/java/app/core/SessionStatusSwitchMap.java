/*
 * Maps each Session.SessionStatus ordinal to a fixed case number, 1 for ABANDONED through 9 for
 * UNKNOWN in the order listed, so a switch can use stable numbers even if the enum's ordinals
 * change.
 */
package app.core;

import com.dradalin.api.session.Session;

// Ordinal lookup table used when switching over Session.SessionStatus.
public abstract class SessionStatusSwitchMap {
    public static final int[] $SwitchMap$com$clerk$api$session$Session$SessionStatus;

    static {
        // Sized from the runtime enum; slots for constants not listed here stay 0.
        int[] table = new int[Session.SessionStatus.values().length];
        // NoSuchFieldError is swallowed so a constant absent from the runtime enum leaves its slot
        // 0 instead of failing class loading; ACTIVE, for example, still maps to 8.
        try {
            table[Session.SessionStatus.ABANDONED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            table[Session.SessionStatus.ENDED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            table[Session.SessionStatus.EXPIRED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            table[Session.SessionStatus.REMOVED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            table[Session.SessionStatus.REPLACED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            table[Session.SessionStatus.REVOKED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            table[Session.SessionStatus.PENDING.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            table[Session.SessionStatus.ACTIVE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            table[Session.SessionStatus.UNKNOWN.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$clerk$api$session$Session$SessionStatus = table;
    }
}
