/*
 * Links a TextInputAdapter to the modifier currently attached to it and keeps the latest layout
 * size. H0 stores this object in the adapter's textInputModifierNode, reporting through o0.a_2.c
 * if one is already stored. I0 passes this object to detachNode. h overwrites measuredSize on each
 * call.
 */
package app.input;

import d3.h1_2;

import j1.n1_2;

import app.compose.c1_2;

import y0.r0_2;

public final class TextInputModifier extends d2.q_2 implements d3.i_2, d3.o_2, d3.j_2 {
    public TextInputAdapter node;
    public r0_2 state;
    public n1_2 inputProperties;
    public final c1_2 measuredSize;

    public TextInputModifier(TextInputAdapter node, r0_2 state, n1_2 inputProperties) {
        this.node = node;
        this.state = state;
        this.inputProperties = inputProperties;
        // Starts out empty and afterwards holds the last value passed to h.
        measuredSize = p1.q_2.E(null);
    }

    @Override
    public final void H0() {
        TextInputAdapter node = this.node;
        // Only one modifier should be linked to an adapter at a time; finding the field already
        // set is reported.
        if (node.textInputModifierNode != null) {
            o0.a_2.c("Expected textInputModifierNode to be null");
        }
        node.textInputModifierNode = this;
    }

    @Override
    public final void I0() {
        node.detachNode(this);
    }

    @Override
    public final void h(h1_2 size) {
        measuredSize.setValue(size);
    }
}
