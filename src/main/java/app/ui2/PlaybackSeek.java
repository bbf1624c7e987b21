/*
 * A Function0 whose kind selects what it does on the player owner. Kind 1 seeks 15000 past the
 * current position, kind 0 seeks 15000 before it, and any other kind returns a value instead of
 * seeking.
 */
package app.ui2;

public final class PlaybackSeek implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final app.ui2.PlayerController owner;

    public PlaybackSeek(app.ui2.PlayerController owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invoke() {
        switch (this.kind) {
            case 1:
                app.ui2.PlayerController playerController = this.owner;
                playerController.seekTo(playerController.getPositionState().getLongValue() + 15000L);
                return kotlin.Unit.INSTANCE;
            case 0:
                app.ui2.PlayerController playerController2 = this.owner;
                // Any limit on the target is left to seekTo; for example, a position of 5000
                // requests seekTo(-10000).
                playerController2.seekTo(playerController2.getPositionState().getLongValue() + (-15000L));
                return kotlin.Unit.INSTANCE;
            default:
                app.ui2.PlayerController playerController3 = this.owner;
                // Returns the boxed window end only while a seek is pending and the window end is
                // non-null; otherwise it returns Long.MIN_VALUE.
                return ((Boolean) playerController3.isSeekPending().getValue()).booleanValue() && playerController3.getWindowEnd() != null ? playerController3.getWindowEnd() : Long.MIN_VALUE;
        }
    }
}
