/*
 * Iterates the entries in the owner's elements field, taking the count from g() and each entry
 * from h(index). remove() does not shift entries; it writes the t.c marker into the current slot
 * of the backing array c.
 */
package app.context;

import app.event.ClosedEvent;
import app.state.Taxonomy;

import e0.a1_2;
import e0.t;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ElementIterator implements Iterator, ek.a_2 {

    public final ClosedEvent owner;
    /**
     * Starts at -1 because next() pre-increments it, so the first call reads position 0.
     */
    public int index;
    /**
     * Set by next() and cleared by remove(), so each remove() must follow its own next();
     * otherwise it throws.
     */
    public boolean nextCalled;

    public ElementIterator(ClosedEvent owner) {
        this.owner = owner;
        this.index = -1;
    }


    public final boolean hasNext() {
        return this.index + 1 < ((a1_2) this.owner.elements).g();
    }

    public final Object next() {
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        }
        this.nextCalled = true;
        return ((a1_2) this.owner.elements).h(++this.index);
    }

    public final void remove() {
        if (this.nextCalled) {
            a1_2 elements = (a1_2) this.owner.elements;
            ((Taxonomy) elements.h(this.index)).parent = null;
            int index = this.index;
            Object[] objects = elements.c;
            Object current = objects[index];
            Object deleted = t.c;
            // Flag a is set only when the slot does not already hold the marker.
            if (current != deleted) {
                // set value index in objects to deleted
                objects[index] = deleted;
                elements.a = true;
            }
            // Stepping back makes the following next() ask h() for this same position again.
            this.index--;
            this.nextCalled = false;
            return;
        }
        throw new IllegalStateException("You must call next() before you can remove an element");
    }
}
