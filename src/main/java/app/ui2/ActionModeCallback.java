/*
 * Ties a text selection's Android action mode to its SelectableTextView. Creating the mode records
 * it on the view, in a static weak pointer and through the view's selectionChanged callback.
 * Destroying the mode undoes each of these and schedules restoreTextState.
 */
package app.ui2;

import java.lang.ref.WeakReference;

public final class ActionModeCallback implements android.view.ActionMode.Callback {

    public final SelectableTextView owner;

    public ActionModeCallback(final SelectableTextView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onActionItemClicked(final android.view.ActionMode mode, final android.view.MenuItem item) {
        return false;
    }

    @Override
    public final boolean onCreateActionMode(final android.view.ActionMode mode, final android.view.Menu menu) {
        final SelectableTextView owner = this.owner;
        owner.actionMode = mode;
        // A WeakReference lets the static field point at the active view without keeping that view
        // from being collected.
        SelectableTextView.lastView = new WeakReference(owner);
        this.owner.getSelectionChanged().invoke(Boolean.TRUE);
        // Returning true lets the action mode start.
        return true;
    }

    @Override
    public final void onDestroyActionMode(final android.view.ActionMode mode) {
        this.owner.actionMode = null;
        final WeakReference lastView = SelectableTextView.lastView;
        // Cleared only if lastView still points at this owner, so a mode ending on one view does
        // not drop a newer view's entry.
        if (((lastView != null) ? ((SelectableTextView) lastView.get()) : null) == this.owner) {
            SelectableTextView.lastView = null;
        }
        this.owner.getSelectionChanged().invoke(Boolean.FALSE);
        // Posted, so restoreTextState runs on a later pass of the view's message queue rather than
        // inside this destroy callback.
        this.owner.post(this.owner::restoreTextState);
    }

    @Override
    public final boolean onPrepareActionMode(final android.view.ActionMode mode, final android.view.Menu menu) {
        return false;
    }
}
