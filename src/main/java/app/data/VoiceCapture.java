/*
 * Captures microphone audio on its own thread and feeds it to a RecordingSession. start2 requests
 * audio focus, registers a RecordingCallback on API 29 and above, and starts the AudioRecord. Only
 * if the recorder reports the expected state does start2 launch readLoop. readLoop passes chunks
 * to the session while active stays true, then calls release, which frees the recorder and drops
 * the focus request and callback. updateFocus pauses or resumes the session as its two flags
 * change.
 */
package app.data;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.ResultKt;
import task.dispatch.FocusChangeListener;

public final class VoiceCapture {
    public final AudioRecord recorder;
    public final RecordingSession listener;
    /**
     * Starts true. readLoop keeps reading only while it stays true, and drops chunks and read
     * errors once it turns false.
     */
    public final AtomicBoolean active;
    public final AudioManager audioManager;
    public final Handler handler;
    /**
     * This field and recordingCallback are volatile because start2 sets them on its calling
     * thread, while release, run from readLoop, reads and clears them on the capture thread.
     */
    public volatile AudioFocusRequest focusRequest;
    public volatile RecordingCallback recordingCallback;
    public final Object lock;
    public boolean isStarted;
    public boolean isPaused;
    public boolean lastFocusState;

    public VoiceCapture(Context context, AudioRecord recorder, RecordingSession listener) {
        this.recorder = recorder;
        this.listener = listener;
        this.active = new AtomicBoolean(true);
        // May be null; every use below checks for that before touching focus or callbacks.
        this.audioManager = (AudioManager) context.getSystemService(AudioManager.class);
        this.handler = new Handler(Looper.getMainLooper());
        this.lock = new Object();
    }

    public static final void start2(final VoiceCapture capture) {
        AudioManager manager = capture.audioManager;
        if (manager != null) {
            AudioFocusRequest request = (new AudioFocusRequest.Builder(2)).setAudioAttributes(
                    (new AudioAttributes.Builder()).setUsage(16).setContentType(1).build()
            ).setOnAudioFocusChangeListener(new FocusChangeListener(capture, 2), capture.handler).build();

            capture.focusRequest = request;
            try {
                manager.requestAudioFocus(request);
            } catch (Throwable throwable) {
                ResultKt.createFailure(throwable);
            }
        }

        // A RecordingCallback is created and registered only on API 29 and above; release guards
        // unregistering it the same way.
        if (Build.VERSION.SDK_INT >= 29) {
            manager = capture.audioManager;
            if (manager != null) {
                RecordingCallback monitor = new RecordingCallback(capture);
                capture.recordingCallback = monitor;
                try {
                    manager.registerAudioRecordingCallback(monitor, capture.handler);
                } catch (Throwable throwable) {
                    ResultKt.createFailure(throwable);
                }
            }
        }

        capture.recorder.startRecording();
        // Any state other than 3 after startRecording is treated as the microphone being busy, and
        // the capture thread is then never started.
        if (capture.recorder.getRecordingState() != 3) {
            throw new IllegalStateException("The microphone is in use.");
        } else {
            (new Thread(capture::readLoop, "voice-input-capture")).start();
        }
    }

    /**
     * Stops and frees the recorder, abandons focus and unregisters the callback. Each step has its
     * own try, so one failure does not skip the rest, and both fields are nulled regardless.
     */
    public final void release() {
        try {
            this.recorder.stop();
        } catch (Throwable throwable) {
            ResultKt.createFailure(throwable);
        }

        try {
            this.recorder.release();
        } catch (Throwable throwable) {
            ResultKt.createFailure(throwable);
        }


        AudioFocusRequest request = this.focusRequest;
        if (request != null) {
            try {
                AudioManager manager = this.audioManager;
                if (manager != null) {
                    manager.abandonAudioFocusRequest(request);
                }
            } catch (Throwable throwable) {
                ResultKt.createFailure(throwable);
            }
        }

        this.focusRequest = null;
        if (Build.VERSION.SDK_INT >= 29) {
            RecordingCallback monitor = this.recordingCallback;
            if (monitor != null) {
                try {
                    AudioManager manager = this.audioManager;
                    if (manager != null) {
                        manager.unregisterAudioRecordingCallback(monitor);
                    }
                } catch (Throwable throwable) {
                    ResultKt.createFailure(throwable);
                }
            }
        }

        this.recordingCallback = null;
    }

    /**
     * The capture thread: reads 100 ms (1,600 samples) at a time until capture stops and hands
     * each chunk to the session under its lock; a read error is reported only while still
     * active. The recorder is released on every exit.
     */
    public final void readLoop() {
        // Raises this thread to urgent-audio priority so reads keep up with the recorder.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        // Reused for every read; the chunks passed on are copies trimmed to the read count.
        short[] buffer = new short[1600];
        try {
            while (this.active.get()) {
                int read = this.recorder.read(buffer, 0, 1600);
                if (read > 0) {
                    // Audio that arrives after stop is dropped.
                    if (this.active.get()) {
                        synchronized (this.listener.lock) {
                            // The copy gives the session its own array, since buffer is
                            // overwritten on the next read. For example, a 640-sample read hands
                            // over exactly 640 samples.
                            RecordingSession.appendAudio(this.listener, java.util.Arrays.copyOf(buffer, read));
                        }
                    }
                } else if (read < 0) {
                    if (this.active.get()) {
                        RecordingSession.onReadFailed(this.listener);
                    }
                    return;
                }
            }
        } finally {
            this.release();
        }
    }

    /**
     * Sets one of two flags (start selects isStarted, otherwise isPaused) and acts only when their
     * OR changes. A change to true pauses the session; a change to false moves a Paused session
     * back to Recording. For example, from all false, (true,true) pauses, and (false,true) then
     * does nothing because isStarted keeps the OR true.
     */
    public final void updateFocus(boolean start, boolean state) {
        Boolean shouldRecord;
        Object object = this.lock;
        synchronized (object) {
            if (start) {
                this.isStarted = state;
            } else {
                this.isPaused = state;
            }

            shouldRecord = this.isStarted || this.isPaused;
            // Only report a change of the combined state
            if (shouldRecord == this.lastFocusState) {
                shouldRecord = null;
            } else {
                this.lastFocusState = shouldRecord;
            }
        }

        // The session lock is taken only after this.lock is released, so the two are never held
        // together here. Nothing happens once active is false.
        if (shouldRecord != null && this.active.get()) {
            if (shouldRecord) {
                this.listener.pause();
            } else {
                RecordingSession session = this.listener;
                Object session2 = session.lock;
                synchronized (session2) {
                    if (((VoiceState) session.getState().getValue()).getPhase() == RecordingState.Paused) {
                        MutableStateFlow flow = session.getState();
                        VoiceState value = ((VoiceState) flow.getValue());
                        // Every field is copied unchanged except the phase, which becomes
                        // Recording, and the float argument, which is reset to 0.
                        VoiceState copy = value.copy(
                                RecordingState.Recording,
                                value.getConnection(),
                                value.getMode(), value.getCommitted(),
                                value.getInterim(),
                                value.getElapsedMs(),
                                value.getRemainingMs(),
                                value.getSilenceMs(),
                                0.0F,
                                value.getFailure(),
                                value.getStoppedBy());
                        flow.setValue(copy);
                    }
                }
            }
        }
    }
}
