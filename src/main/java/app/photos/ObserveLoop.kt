/*
 * Two suspend helpers each collect a client flow into a collector bound to the screen and a
 * generation, suspending until the flow ends or the coroutine is cancelled.
 */
package app.photos

import app.core.MessageCollector
import app.core.ProfileCollector
import kotlinx.coroutines.channels.Channel.Factory.UNLIMITED
import kotlinx.coroutines.flow.buffer

// The unlimited buffer keeps the producer from waiting on slow collectors.
private suspend fun observeIncomingMessages(session: PhotoSession, screen: PhotoScreen, generation: Int) =
    session.services.client.incomingMessages.buffer(UNLIMITED).collect(MessageCollector(screen, generation, session))

/**
 * Uses the same unbounded buffering as the message loop, but the collector receives no session.
 */
private suspend fun observeProfileUpdates(session: PhotoSession, screen: PhotoScreen, generation: Int) =
    session.services.client.observeProfile().buffer(UNLIMITED).collect(ProfileCollector(screen, generation, 1))
