/*
 * Runs one of several actions on a TextFieldNode, chosen by the kind set at construction, and
 * returns either b0_2.a or Boolean.TRUE. TextFieldNode.i0 creates instances of kinds 1, 2, 3, 5, 6
 * and 7 and registers each under its own configuration key. Most kinds call a single method on the
 * node's n1_2 manager, while kinds 0 and 4 both pass the node to d3.l_2.s.
 */
package app.input;

import app.background.p1_2;
import app.background.p2_2;

import pj.b0_2;

import y0.r0_2;
import y0.w_2;

public final class ActionInvoker implements dk.a_2 {
    public final int kind;
    public final TextFieldNode owner;

    public ActionInvoker(TextFieldNode owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                d3.l_2.s(this.owner);
                return b0_2.a;
            case 1:
                this.owner.manager.h(true);
                return Boolean.TRUE;
            case 2:
                {
                    this.owner.manager.d(true);
                    return Boolean.TRUE;
                }
            case 3:
                this.owner.manager.f();
                return Boolean.TRUE;
            case 4:
                d3.l_2.s(this.owner);
                return b0_2.a;
            case 5:
                this.owner.manager.p();
                return Boolean.TRUE;
            case 6:
                {
                    TextFieldNode owner = this.owner;
                    w_2 callbacks = owner.state.w;
                    // The IME action is read from imeOptions.e when the action is invoked, not
                    // when it is registered.
                    int imeAction = owner.imeOptions.e;
                    callbacks.b.r.b(imeAction);
                    return Boolean.TRUE;
                }
            default:
                {
                    TextFieldNode owner = this.owner;
                    r0_2 state = owner.state;
                    i2.t focusRequester = owner.focusRequester;
                    boolean readOnly = owner.readOnly;
                    // Kind 7, and any kind without a case, arrives here. When state.b() is false
                    // the focus requester is called. Otherwise, if the field is not read-only, b()
                    // is called on the input session when one exists.
                    if (!state.b()) {
                        i2.t.a(focusRequester);
                    } else if (!readOnly) {
                        p2_2 inputSession = state.c;
                        if (inputSession != null) {
                            ((p1_2) inputSession).b();
                        }
                    }
                    return Boolean.TRUE;
                }
        }
    }
}
