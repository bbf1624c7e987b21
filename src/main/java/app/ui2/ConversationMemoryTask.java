/*
 * Action over a MainViewModel. Kinds 0 to 2 start a memory load and then pass memory-category to
 * the callback; kind 1 filters by health, while 0 and 2 pass null. Any other kind launches the
 * familyInvite job with a FamilyMembersTask, returns Unit, and does not call the callback
 * directly.
 */
package app.ui2;

import app.core.FamilyMembersTask;
import app.core.MainViewModel;
import app.snapshot.RefreshCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ConversationMemoryTask implements Function0<Unit> {
        public final int kind;
        public final MainViewModel viewModel;
        public final Function1 callback;

        public ConversationMemoryTask(MainViewModel viewModel, Function1 callback, int kind) {
            this.kind = kind;
            this.viewModel = viewModel;
            this.callback = callback;
        }

        @Override
        public final Unit invoke() {
        switch (kind) {
            case 0: {
                    // The load is started before the callback is invoked, so the two always run in
                    // this order.
                    viewModel.loadMemories(null);
            callback.invoke("memory-category");
            return Unit.INSTANCE;
                }
            case 1: {
                    viewModel.loadMemories("health");
            callback.invoke("memory-category");
            return Unit.INSTANCE;
                }
            case 2: {
                    viewModel.loadMemories(null);
            callback.invoke("memory-category");
            return Unit.INSTANCE;
                }
            default: {
                    // The callback goes to the launched task inside a RefreshCallback instead of
                    // being called here.
                    RefreshCallback refresh = new RefreshCallback(callback, 4);
                    MainViewModel viewModel = this.viewModel;
                    viewModel.launchNamedWithCallback("familyInvite", new FamilyMembersTask(viewModel, refresh, null, 2));
            return Unit.INSTANCE;
                }
        }
    }
    }
