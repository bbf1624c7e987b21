package app.model2;

public final class PendingSlot {
    public Long pendingId;
    public boolean pendingFlag;
    public long generation;

    // Clears the pending entry and returns its flag only when the id matches.
    public final synchronized boolean takeIfMatches(long id) {
        // Unboxing makes this a comparison by value. A repeat call with the same id returns false,
        // because the id is cleared.
        if (pendingId == null || pendingId != id) {
            return false;
        }
        pendingId = null;
        boolean flag = pendingFlag;
        pendingFlag = false;
        return flag;
    }
}
