/*
 * Runs one of two deferred actions, chosen by the constructor used. Mode 0 moves an int state
 * forward and pushes a scaled value into ComponentDefaults.defaultPadding. Mode 1 skips a number
 * of bytes from a source, sends CANCEL for an id on the connection and removes that id from the
 * connection's table while holding the connection's lock.
 */
package app.ui2;

import java.io.IOException;

public final class RangeLoaderTask implements dk.a_2 {
    public final int mode;
    public final int offset;
    public final int size;
    public final Object target;
    public final Object source;

    public RangeLoaderTask(int i, int i2, a4.c_2 chatViewModel, p1.z0_2 mutableIntState) {
        this.mode = 0;
        this.offset = i;
        this.size = i2;
        this.target = chatViewModel;
        this.source = mutableIntState;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                int i = this.offset;
                int i2 = this.size;
                a4.c_2 chatViewModel = (a4.c_2) this.target;
                p1.z0_2 intState = (p1.z0_2) this.source;
                // An offset of 0 always resets the state to 0. Any other offset only moves the
                // state forward. Example: offset 300, size 100, state 150 gives 200, which is
                // stored; if the state were already 250, nothing would change.
                if (i == 0) {
                    intState.h(0);
                } else {
                    int i3 = i - i2;
                    if (i3 > intState.f()) {
                        intState.h(i3);
                        float f = ComponentDefaults.smallSize;
                        // The padding is written only when the state changes, and is built from
                        // the newly stored value passed through K.
                        float clamped = chatViewModel.K(intState.f());
                        ComponentDefaults.defaultPadding.setValue(new a4.f_2(clamped));
                    }
                }
                return pj.b0_2.a;
            default:
                rl.m_2 target = (rl.m_2) this.target;
                int i4 = this.offset;
                cm.h_2 source = (cm.h_2) this.source;
                int i5 = this.size;
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    target.x.getClass();
                    // The bytes are skipped before the cancel is sent, and the entry is removed
                    // last, under a lock on the connection.
                    source.skip(i5);
                    target.M.y(i4, rl.b_2.CANCEL);
                    synchronized (target) {
                        target.O.remove(i4);
                    }
                } catch (IOException unused) {
                }
                return pj.b0_2.a;
        }
    }

    public RangeLoaderTask(rl.m_2 connection, int i, cm.h_2 buffer, int i2, boolean z0) {
        this.mode = 1;
        this.target = connection;
        this.offset = i;
        this.source = buffer;
        this.size = i2;
    }
}
