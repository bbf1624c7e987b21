/*
 * Adapts a wrapped target to BaseTask: kind 0 treats it as an AckEvent, kind 1 as a Callback, and
 * other kinds as a BackgroundTask, which alone also receives cancel, progress and start.
 */
package app.state;

import app.background.BackgroundTask;
import app.callback.Callback;
import app.task.BaseTask;
import app.task.Signal;

/**
 * Forwards each callback to the wrapped target; {@code kind} selects the target's type.
 */
public final class DeferredTask extends BaseTask {
    public final int kind;
    public final Object target;

    /**
     * Takes the kind from the caller and passes false to BaseTask, whereas the Callback
     * constructor passes true and fixes kind 1.
     */
    public DeferredTask(Object action, int kind) {
        super(false);
        this.kind = kind;
        this.target = action;
    }

    public DeferredTask(Callback action) {
        super(true);
        this.kind = 1;
        this.target = action;
    }

    @Override
    public void handleCancel() {
        switch (this.kind) {
            case 2:
                ((BackgroundTask) this.target).cancel();
                break;
            default:
                break;
        }
    }

    @Override
    public void handle() {
        switch (this.kind) {
            case 0:
                ((AckEvent) this.target).handle();
                break;
            case 1:
                ((Callback) this.target).invoke(this);
                break;
            // Every kind other than 0 and 1 is cast to BackgroundTask here, while the other three
            // hooks act only for kind 2.
            default:
                ((BackgroundTask) this.target).handle();
                break;
        }
    }

    @Override
    public void handleProgress(Signal signal) {
        switch (this.kind) {
            case 2:
                ((BackgroundTask) this.target).progress(signal);
                break;
            default:
                break;
        }
    }

    @Override
    public void handleStart(Signal signal) {
        switch (this.kind) {
            case 2:
                ((BackgroundTask) this.target).start();
                break;
            default:
                break;
        }
    }
}
