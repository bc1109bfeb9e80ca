/*
 * Manages the three platform input effects for one audio session: echo cancellation, noise
 * suppression and automatic gain control. Each enable method creates and switches on its effect
 * only when the platform reports it available and no instance is held yet. Each disable method
 * switches the effect off, releases it and clears the field, so enabling works again afterwards.
 * Every method returns this, so callers chain them in one expression.
 */
package com.pridelix.StreamPusher.audio;

import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.util.Log;

public final class AudioEffector {
    private AcousticEchoCanceler echoCanceler;
    private NoiseSuppressor noiseSuppressor;
    private AutomaticGainControl gainControl;
    /**
     * Session the effects attach to; callers pass the recording session id from
     * AudioRecord.getAudioSessionId().
     */
    private int sessionId;

    /**
     * Creating the object attaches nothing; effects exist only after the enable calls.
     */
    public AudioEffector(int sessionId) {
        this.sessionId = 0;
        this.echoCanceler = null;
        this.noiseSuppressor = null;
        this.gainControl = null;
        this.sessionId = sessionId;
    }

    /**
     * A repeat call while an instance is held only logs. create may return null, and then the
     * field stays null so a later call tries again.
     */
    public final AudioEffector enableEchoCanceler() {
        if (!AcousticEchoCanceler.isAvailable()) {
            Log.e("AudioEffector", "enableAEC isAvailable false");
        } else if (this.echoCanceler != null) {
            Log.e("AudioEffector", "Already enable AEC !");
        } else {
            this.echoCanceler = AcousticEchoCanceler.create(this.sessionId);
            if (this.echoCanceler != null) {
                Log.i("AudioEffector", "enableAEC " + this.sessionId);
                this.echoCanceler.setEnabled(true);
                // The descriptor is read only to log which implementation the device supplied.
                AudioEffect.Descriptor descriptor = this.echoCanceler.getDescriptor();
                Log.i("AudioEffector", "AcousticEchoCanceler name: " + descriptor.name + ", implementor: " + descriptor.implementor + ", uuid: " + descriptor.uuid);
            }
        }
        return this;
    }

    /**
     * Does nothing when the effect was never created or creation failed. Clearing the field lets
     * enableEchoCanceler create a fresh instance later.
     */
    public final AudioEffector disableEchoCanceler() {
        if (this.echoCanceler != null) {
            this.echoCanceler.setEnabled(false);
            this.echoCanceler.release();
            this.echoCanceler = null;
        }
        return this;
    }

    /**
     * Follows the same availability and duplicate checks as enableEchoCanceler, for the noise
     * suppressor.
     */
    public final AudioEffector enableNoiseSuppressor() {
        if (!NoiseSuppressor.isAvailable()) {
            Log.e("AudioEffector", "enableANS isAvailable false");
        } else if (this.noiseSuppressor != null) {
            Log.e("AudioEffector", "Already enable ANS !");
        } else {
            this.noiseSuppressor = NoiseSuppressor.create(this.sessionId);
            if (this.noiseSuppressor != null) {
                Log.i("AudioEffector", "enableANS " + this.sessionId);
                this.noiseSuppressor.setEnabled(true);
                AudioEffect.Descriptor descriptor = this.noiseSuppressor.getDescriptor();
                Log.i("AudioEffector", "NoiseSuppressor name: " + descriptor.name + ", implementor: " + descriptor.implementor + ", uuid: " + descriptor.uuid);
            }
        }
        return this;
    }

    /**
     * Disabling comes before release. Clearing the field lets enableNoiseSuppressor run again.
     */
    public final AudioEffector disableNoiseSuppressor() {
        if (this.noiseSuppressor != null) {
            this.noiseSuppressor.setEnabled(false);
            this.noiseSuppressor.release();
            this.noiseSuppressor = null;
        }
        return this;
    }

    /**
     * Follows the same availability and duplicate checks as the other enable methods, for gain
     * control.
     */
    public final AudioEffector enableGainControl() {
        if (!AutomaticGainControl.isAvailable()) {
            Log.e("AudioEffector", "enableAGC isAvailable false");
        } else if (this.gainControl != null) {
            Log.e("AudioEffector", "Already enable AGC !");
        } else {
            this.gainControl = AutomaticGainControl.create(this.sessionId);
            if (this.gainControl != null) {
                Log.i("AudioEffector", "enableAGC " + this.sessionId);
                this.gainControl.setEnabled(true);
                AudioEffect.Descriptor descriptor = this.gainControl.getDescriptor();
                Log.i("AudioEffector", "AutomaticGainControl name: " + descriptor.name + ", implementor: " + descriptor.implementor + ", uuid: " + descriptor.uuid);
            }
        }
        return this;
    }

    /**
     * This runs last in the chained teardown used by the capture encoders. It does nothing when no
     * gain control is held.
     */
    public final AudioEffector disableGainControl() {
        if (this.gainControl != null) {
            this.gainControl.setEnabled(false);
            this.gainControl.release();
            this.gainControl = null;
        }
        return this;
    }
}
