/*
 * Switches the platform audio to communication mode and restores the earlier mode and speaker
 * state afterwards. create only records the requested speaker choice in savedSpeakerphoneOn. init
 * then reuses that field to hold the device's real speaker state before applying the request, and
 * close restores that state. The initialized flag makes extra init or close calls return early.
 * Each setSpeakerphoneOn call, including the one init makes, runs the optional onStateChanged,
 * while close restores without calling it.
 */
package org.bradarex.apprtc;

import android.content.Context;
import android.media.AudioManager;

import timber.log.Timber;

/**
 * Puts the platform audio into communication mode for a call and gives it back afterwards. The
 * speakerphone can be switched while the call runs.
 */
public class AppRTCAudioManager {

    private final AudioManager audioManager;
    private final Runnable onStateChanged;
    private boolean initialized = false;
    private int savedMode = AudioManager.MODE_NORMAL;
    private boolean savedSpeakerphoneOn = false;

    private AppRTCAudioManager(Context context, Runnable onStateChanged) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.onStateChanged = onStateChanged;
    }

    /** useSpeakerAtStart chooses the speakerphone when init runs. */
    public static AppRTCAudioManager create(Context context, boolean useSpeakerAtStart, Runnable onStateChanged) {
        AppRTCAudioManager manager = new AppRTCAudioManager(context, onStateChanged);
        manager.savedSpeakerphoneOn = useSpeakerAtStart;
        return manager;
    }

    public void init() {
        if (initialized) {
            return;
        }
        // Read the request before the next lines overwrite the field. For example, create(…, true)
        // on a phone with the speaker off leaves the field false after init and turns the speaker
        // on.
        boolean useSpeaker = savedSpeakerphoneOn;
        savedMode = audioManager.getMode();
        savedSpeakerphoneOn = audioManager.isSpeakerphoneOn();
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        initialized = true;
        setSpeakerphoneOn(useSpeaker);
    }

    public void close() {
        if (!initialized) {
            return;
        }
        audioManager.setSpeakerphoneOn(savedSpeakerphoneOn);
        audioManager.setMode(savedMode);
        initialized = false;
    }

    /**
     * Reads the live platform state, not the saved field.
     */
    public boolean isSpeakerphoneOn() {
        return audioManager.isSpeakerphoneOn();
    }

    public void setSpeakerphoneOn(boolean on) {
        Timber.d("speakerphone " + on);
        audioManager.setSpeakerphoneOn(on);
        if (onStateChanged != null) {
            onStateChanged.run();
        }
    }
}
