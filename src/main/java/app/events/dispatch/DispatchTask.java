/*
 * Packs three unrelated jobs into one Runnable, and run() picks one by kind: resolving a transport
 * backend and handing a store task to the event sink, writing session metadata through an export's
 * writer, or cancelling a dependency id on schedulers before rescheduling. The four Object slots
 * hold different types for each kind and are cast inside the chosen branch, so callers must fill
 * them in the order that branch expects.
 */
package app.events.dispatch;

import androidx.work.impl.WorkDatabase;

import androidx.work.impl.model.Dependency;

import backends.DefaultEventBackend;

import callbacks.ScheduleCallback;

import config.WorkConfiguration;

import eventstore.LocalEventStore;

import guard.EventSink;

import metadata.MetadataWriter;

import persistence.StoreTask;

import registry.EventBackend;

import reporting.ExportUseCase;

import scheduling.ApplicationResponse;
import scheduling.Scheduler;

import transport.BatchRecord;
import transport.EventRecord;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.logging.Logger;

/**
 * Runnable whose work is chosen by {@code kind}: it dispatches an event to a
 * transport backend, writes session metadata, or cancels work on schedulers.
 */
public final class DispatchTask implements Runnable {
    /** Discriminates the wrapped behavior: 0 = dispatch-to-backend, 1 = flush events, other = cancel work. */
    public final int kind;
    /**
     * EventDispatcher for kind 0, ExportUseCase for kind 1, otherwise a List of Scheduler.
     */
    public final Object target;
    /**
     * BatchRecord, session id String, or Dependency, depending on kind.
     */
    public final Object payload;
    /**
     * ScheduleCallback, context Map, or WorkConfiguration, depending on kind.
     */
    public final Object callback;
    /**
     * EventRecord, List of events by scope, or WorkDatabase, depending on kind.
     */
    public final Object extra;

    public DispatchTask(Object target, Object payload, Object callback, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.callback = callback;
        this.extra = extra;
    }

    @Override
    public void run() {
        // Every kind other than 0 and 1, including negative values, falls to cancellation.
        switch (kind) {
            case 0:
                dispatchToBackend();
                break;
            case 1:
                flushEvents();
                break;
            default:
                cancelWorkSpecs();
                break;
        }
    }

    private void dispatchToBackend() {
        EventDispatcher dispatcher = (EventDispatcher) target;
        BatchRecord batch = (BatchRecord) payload;
        String backendName = batch.backendName;
        ScheduleCallback callback = (ScheduleCallback) this.callback;
        EventRecord event = (EventRecord) extra;
        Logger logger = EventDispatcher.logger;
        try {
            // A missing backend is reported to the callback as an IllegalArgumentException rather
            // than thrown.
            EventBackend backend = dispatcher.backend.find(backendName);
            if (backend == null) {
                String errorMessage =
                        "Transport backend '" + backendName + "' is not registered";
                logger.warning(errorMessage);
                callback.onComplete(new IllegalArgumentException(errorMessage));
            } else {
                // The cast assumes DefaultEventBackend; any other implementation throws
                // ClassCastException, which the catch below passes to the callback.
                EventRecord backendEvent = ((DefaultEventBackend) backend).prepare(event);
                EventSink sink = dispatcher.sink;
                StoreTask storeTask = new StoreTask(dispatcher, batch, backendEvent, 2);
                ((LocalEventStore) sink).execute(storeTask);
                // Null signals success and is sent once execute returns.
                callback.onComplete(null);
            }
        } catch (Exception cause) {
            // Failures from lookup, prepare or execute are logged and passed to the callback
            // instead of propagating out of run().
            logger.warning("Error scheduling event " + cause.getMessage());
            callback.onComplete(cause);
        }
    }

    private void flushEvents() {
        ExportUseCase export = (ExportUseCase) target;
        String sessionId = (String) payload;
        Map contexts = (Map) callback;
        List eventsByScope = (List) extra;
        MetadataWriter writer = (MetadataWriter) export.writer;
        AtomicMarkableReference<String> session = (AtomicMarkableReference<String>) export.sessionProcess;
        String sessionProcess = session.getReference();
        // Each of the three writes is skipped when its input is absent or empty, so an empty
        // session writes nothing.
        if (sessionProcess != null) {
            writer.writeSessionProcess(sessionId, session.getReference());
        }

        if (!contexts.isEmpty()) {
            writer.writeContexts(sessionId, contexts, false);
        }

        if (!eventsByScope.isEmpty()) {
            writer.writeEventsByScope(sessionId, eventsByScope);
        }
    }

    private void cancelWorkSpecs() {
        List<Scheduler> workSpecs = (List<Scheduler>) target;
        Dependency dependency = (Dependency) payload;
        WorkConfiguration storage = (WorkConfiguration) callback;
        WorkDatabase database = (WorkDatabase) extra;
        // Every scheduler cancels the same id; an empty list skips straight to scheduling.
        for (Scheduler workSpec : workSpecs) {
            workSpec.cancel(dependency.id);
        }

        // Runs only after all cancellations, with the same scheduler list.
        ApplicationResponse.schedule(storage, database, workSpecs);
    }
}
