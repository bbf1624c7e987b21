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
import result.ResultUtils;
import task.dispatch.FocusChangeListener;

/**
 * Wraps an AudioRecord together with audio focus and recording callbacks, all delivered on the
 * main looper.
 */
public final class VoiceCapture {
    public final AudioRecord recorder;
    public final ContentAdapter listener;
    public final AtomicBoolean active;
    public final AudioManager audioManager;
    public final Handler handler;
    public volatile AudioFocusRequest focusRequest;
    public volatile AudioRecordingMonitor recordingCallback;
    public final Object lock;
    public boolean isStarted;
    public boolean isPaused;
    public boolean lastFocusState;

    public VoiceCapture(Context context, AudioRecord recorder, ContentAdapter listener) {
        this.recorder = recorder;
        this.listener = listener;
        // active starts true. Once it is false, updateFocus drops every change.
        this.active = new AtomicBoolean(true);
        this.audioManager = (AudioManager) context.getSystemService(AudioManager.class);
        this.handler = new Handler(Looper.getMainLooper());
        this.lock = new Object();
    }

    /**
     * Order matters: focus and the callback are set up before startRecording. A failure in either
     * setup step is swallowed, so recording still starts.
     */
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
                ResultUtils.toFailure(throwable);
            }
        }

        // registerAudioRecordingCallback exists only from API 29.
        if (Build.VERSION.SDK_INT >= 29) {
            manager = capture.audioManager;
            if (manager != null) {
                AudioRecordingMonitor monitor = new AudioRecordingMonitor(capture);
                capture.recordingCallback = monitor;
                try {
                    manager.registerAudioRecordingCallback(monitor, capture.handler);
                } catch (Throwable throwable) {
                    ResultUtils.toFailure(throwable);
                }
            }
        }

        capture.recorder.startRecording();
        // 3 is AudioRecord.RECORDSTATE_RECORDING. On any other state no capture thread starts, and
        // the caller still needs release().
        if (capture.recorder.getRecordingState() != 3) {
            throw new IllegalStateException("The microphone is in use.");
        } else {
            (new Thread((Runnable) (new TaskRunner(capture, 0)), "voice-input-capture")).start();
        }
    }

    /**
     * Each step has its own try, so a failure never skips the later cleanup. stop runs before
     * release.
     */
    public final void release() {
        try {
            this.recorder.stop();
        } catch (Throwable throwable) {
            ResultUtils.toFailure(throwable);
        }

        try {
            this.recorder.release();
        } catch (Throwable throwable) {
            ResultUtils.toFailure(throwable);
        }


        AudioFocusRequest request = this.focusRequest;
        if (request != null) {
            try {
                AudioManager manager = this.audioManager;
                if (manager != null) {
                    manager.abandonAudioFocusRequest(request);
                }
            } catch (Throwable throwable) {
                ResultUtils.toFailure(throwable);
            }
        }

        this.focusRequest = null;
        if (Build.VERSION.SDK_INT >= 29) {
            AudioRecordingMonitor monitor = this.recordingCallback;
            if (monitor != null) {
                try {
                    AudioManager manager = this.audioManager;
                    if (manager != null) {
                        manager.unregisterAudioRecordingCallback(monitor);
                    }
                } catch (Throwable throwable) {
                    ResultUtils.toFailure(throwable);
                }
            }
        }

        this.recordingCallback = null;
    }

    /**
     * start selects which flag is written. The combined value is true when either flag is true.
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

            // Example: isStarted already true, then isPaused set true leaves the combined value
            // true, so nothing is reported.
            shouldRecord = this.isStarted || this.isPaused;
            // Only report a change of the combined state
            if (shouldRecord == this.lastFocusState) {
                shouldRecord = null;
            } else {
                this.lastFocusState = shouldRecord;
            }
        }

        if (shouldRecord != null && this.active.get()) {
            if (shouldRecord) {
                this.listener.pauseRecording();
            } else {
                RecordingSession session = (RecordingSession) this.listener.target;
                Object session2 = session.lock;
                // The session lock makes the Paused check and the replacement atomic. Any other
                // phase is left unchanged.
                synchronized (session2) {
                    if (((VoiceState) session.stateFlow.getValue()).phase == RecordingState.Paused) {
                        MutableStateFlow flow = session.stateFlow;
                        VoiceState value = ((VoiceState) flow.getValue());
                        VoiceState copy = VoiceState.copy(
                                value,
                                RecordingState.Recording,
                                null,
                                null, null,
                                null,
                                0L,
                                0L,
                                0L,
                                0.0F,
                                null,
                                null,
                                2046);
                        flow.replaceState(null, copy);
                    }
                }
            }
        }
    }
}
