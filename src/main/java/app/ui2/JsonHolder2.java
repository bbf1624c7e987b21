/*
 * Runs a deferred step for a media playback controller only while the controller's generation
 * still equals the session id captured at creation. A callback from an earlier session therefore
 * does nothing. Kind 0 publishes a playing reading for the track, and kind 1 resets the controller
 * and emits the track id.
 */
package app.ui2;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class JsonHolder2 implements Function0 {
	public final int kind;
	public final int sessionId;
	public final MediaPlaybackController player;
	public final String trackId;

	public JsonHolder2(int i, MediaPlaybackController mediaPlaybackController, String str) {
		this.kind = 0;
		this.sessionId = i;
		this.player = mediaPlaybackController;
		this.trackId = str;
	}

	@Override
	public final Object invoke() {
		switch (this.kind) {
			case 0:
				MediaPlaybackController mediaPlaybackController = this.player;
				int i = mediaPlaybackController.generation;
				// For example, a captured id of 2 against a current generation of 3 skips the
				// update entirely.
				if (this.sessionId == i) {
					kotlinx.coroutines.flow.MutableStateFlow stateFlow2 = mediaPlaybackController.state;
					PlaybackState playbackState = PlaybackState.PLAYING;
					String str = this.trackId;
					Reading reading = new Reading(str, playbackState);
					stateFlow2.getClass();
					stateFlow2.setValue(reading);
				}
				return Unit.INSTANCE;
			default:
				MediaPlaybackController mediaPlaybackController2 = this.player;
				int i2 = mediaPlaybackController2.generation;
				if (this.sessionId == i2) {
					mediaPlaybackController2.reset();
					mediaPlaybackController2.events.tryEmit(this.trackId);
				}
				return Unit.INSTANCE;
		}
	}

	public JsonHolder2(MediaPlaybackController mediaPlaybackController, int i, String str) {
		this.kind = 1;
		this.player = mediaPlaybackController;
		this.sessionId = i;
		this.trackId = str;
	}
}
