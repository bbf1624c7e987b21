/*
 * Defers one of several zero-argument actions, chosen by kind, until invoke runs. Each constructor
 * fills the shared index and target fields and fixes kind. invoke casts target back to the type
 * its branch expects, so a target that does not match its kind fails with ClassCastException.
 */
package app.ui2;

public final class DeferredAction2 implements kotlin.jvm.functions.Function0 {
    public final int index;
    public final Object target;
    public final int kind;

    public DeferredAction2(int generation, Object controller, int kind) {
        this.kind = kind;
        this.index = generation;
        this.target = controller;
    }

    public DeferredAction2(j1.r_2 holder, int threadId) {
        this.kind = 1;
        this.target = holder;
        this.index = threadId;
    }

    public DeferredAction2(rl.m_2 target, int low, rl.b_2 key) {
        this.kind = 2;
        this.target = target;
        this.index = low;
    }

    @Override
    public final Object invoke() {
        // Kind 0 calls reset only while the controller's generation still equals the captured one.
        // For example, if the action captured 3 and the generation is now 4, nothing happens.
        switch (kind) {
            case 0: {
                int local28 = this.index;
                MediaPlaybackController controller = (MediaPlaybackController) this.target;
                if (local28 == controller.generation) {
                    controller.reset();
                }
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                j1.r_2 holder = (j1.r_2) this.target;
                int threadIdInt = this.index;
                Object value = holder.f.b.d(threadIdInt);
                return value;
            }
            case 2: {
                rl.m_2 target = (rl.m_2) this.target;
                int local28 = this.index;
                // getClass on x throws NullPointerException when x is null, before the lock is
                // taken.
                target.x.getClass();
                synchronized (target) {
                    target.O.remove(local28);
                }
                return kotlin.Unit.INSTANCE;
            }
            // Any kind other than 0, 1 or 2 lands here and wraps index and the Function0 target in
            // a new u0.b_2.
            default: {
                int local28 = this.index;
                kotlin.jvm.functions.Function0 pageCount = (kotlin.jvm.functions.Function0) this.target;
                return new u0.b_2(local28, 0.0F, pageCount);
            }
        }
    }
}
