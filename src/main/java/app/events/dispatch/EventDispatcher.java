/*
 * Holds the collaborators that DispatchTask's backend branch reads: the backend lookup by name,
 * the sink that runs store tasks, and the shared logger.
 */
package app.events.dispatch;

import app.tasks.ContactCollector;

import eventstore.EventStore;

import guard.EventSink;

import registry.BackendLookup;

import transport.SessionRecord;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public final class EventDispatcher implements ComponentDefinition {

    /**
     * The logger is named after SessionRecord, not this class, so messages appear under that name.
     */
    public static final Logger logger = Logger.getLogger(SessionRecord.class.getName());

    public final Executor executor;
    public final BackendLookup backend;
    public final ContactCollector clock;
    public final EventStore store;
    public final EventSink sink;

    public EventDispatcher(Executor executor, BackendLookup backend, ContactCollector clock, EventStore store, EventSink sink) {
        this.executor = executor;
        this.backend = backend;
        this.clock = clock;
        this.store = store;
        this.sink = sink;
    }
}
