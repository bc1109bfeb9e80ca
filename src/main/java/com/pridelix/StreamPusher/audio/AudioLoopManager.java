/*
 * Keeps a process-wide record of whether a wired headset or a Bluetooth headset is connected. It
 * holds an AudioEncoderStub only while such a route is connected and SPManager's push state has
 * audioLoopActive set. start reads the current Bluetooth headset state and registers a
 * HeadsetReceiver. The receiver's StateListener then updates the route flags and starts or stops
 * the stub under the singleton's monitor. stop unregisters the receiver, which makes any late
 * callbacks return early, and drops the stub. The capture encoders call feed with each PCM read.
 */
package com.pridelix.StreamPusher.audio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.pridelix.StreamPusher.PushManager;
import com.pridelix.StreamPusher.event.BaseEvent;
import com.pridelix.StreamPusher.event.StateReporter;
import com.pridelix.StreamPusher.sdk.SPManager;

public final class AudioLoopManager {
    /**
     * Created lazily by getInstance and never reset.
     */
    private static AudioLoopManager instance = null;
    /**
     * A non-null value means the loopback path is on; feed and stopEncoder test this field.
     */
    private AudioEncoderStub encoder = null;
    private HeadsetReceiver headsetReceiver = null;
    private boolean headsetConnected = false;
    private boolean bluetoothConnected = false;
    /**
     * These three values are passed to the stub's constructor; nothing in this class changes them.
     */
    private int sampleRate = 44100;
    private int channelCount = 1;
    private int bitDepth = 2;

    /**
     * The static synchronized method and the inner block both lock AudioLoopManager.class, so
     * concurrent first calls create only one instance.
     */
    public static synchronized AudioLoopManager getInstance() {
        AudioLoopManager audioLoopManager;
        synchronized (AudioLoopManager.class) {
            if (instance == null) {
                instance = new AudioLoopManager();
            }
            audioLoopManager = instance;
        }
        return audioLoopManager;
    }

    /**
     * Repeat calls keep the existing stub.
     */
    private void startEncoder() {
        if (this.encoder == null) {
            this.encoder = new AudioEncoderStub(this.sampleRate, this.channelCount, this.bitDepth);
        }
    }

    /**
     * Calls the stub's onInit, which does nothing, then drops the reference. A later startEncoder
     * creates a new stub.
     */
    private void stopEncoder() {
        if (this.encoder != null) {
            this.encoder.onInit();
            this.encoder = null;
        }
    }

    private synchronized boolean isRouteActive() {
        return this.headsetConnected || this.bluetoothConnected;
    }

    /**
     * Enabling creates the stub only if a route is connected, while disabling always drops it.
     * State event 5005 carries the requested value in both cases.
     */
    public final synchronized void setEnabled(boolean enabled) {
        if (enabled) {
            if (isRouteActive()) {
                startEncoder();
            }
        } else {
            stopEncoder();
        }
        BaseEvent create = StateReporter.create(5005);
        create.data = enabled;
        create.post();
    }

    /**
     * The copy is made only while a stub exists; otherwise the call does nothing.
     */
    public final synchronized void feed(byte[] data, int offset, int length) {
        if (this.encoder != null) {
            byte[] copy = new byte[length];
            System.arraycopy(data, offset, copy, 0, length);
        }
    }

    public final synchronized void start() {
        // No Bluetooth broadcast arrives while stopped, so the headset state is read afresh.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A null adapter, on a device without Bluetooth, counts as not connected.
        this.bluetoothConnected = adapter != null && adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
        // The wired flag is not read here. HEADSET_PLUG is a sticky broadcast, so registering the
        // receiver below delivers the current wired state.
        if (SPManager.getPushState().audioLoopActive && isRouteActive()) {
            startEncoder();
        }
        // The null check keeps a second start from registering the receiver twice.
        if (this.headsetReceiver == null) {
            this.headsetReceiver = new HeadsetReceiver();
            this.headsetReceiver.setListener(new HeadsetReceiver.StateListener(this));
            this.headsetReceiver.register(PushManager.appContext);
        }
    }

    /**
     * Clearing headsetReceiver before stopping the encoder makes StateListener callbacks that
     * arrive afterwards return without effect.
     */
    public final synchronized void stop() {
        if (this.headsetReceiver != null) {
            this.headsetReceiver.unregister();
            this.headsetReceiver.setListener(null);
            this.headsetReceiver = null;
        }
        stopEncoder();
    }

    public static final class HeadsetReceiver extends BroadcastReceiver {
        private StateListener listener = null;
        private Context context = null;

        /**
         * Unregisters only when registered. Clearing the context makes a second call do nothing.
         */
        public final synchronized void unregister() {
            if (this.context != null) {
                this.context.unregisterReceiver(this);
                this.context = null;
            }
        }

        /**
         * Keeps the application context so it outlives the caller. A null context leaves the
         * receiver unregistered.
         */
        public final synchronized void register(Context context) {
            if (context != null) {
                this.context = context.getApplicationContext();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED");
                intentFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
                intentFilter.addAction("android.intent.action.HEADSET_PLUG");
                this.context.registerReceiver(this, intentFilter);
            }
        }

        public final synchronized void setListener(StateListener stateListener) {
            this.listener = stateListener;
        }

        /**
         * The listener is read under the receiver's lock but called outside it, so the listener
         * can take the manager's lock without holding this one.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            StateListener listener;
            synchronized (this) {
                listener = this.listener;
            }
            boolean connected = false;
            String action = intent.getAction();
            if ("android.intent.action.HEADSET_PLUG".equals(action)) {
                // A state extra of 1 means plugged; a missing extra defaults to 0, meaning
                // unplugged.
                if (1 == intent.getIntExtra("state", 0)) {
                    connected = true;
                }
                if (listener != null) {
                    listener.onHeadsetPlug(connected);
                }
            } else if ("android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED".equals(action)) {
                // 12 is STATE_AUDIO_CONNECTED and the default 10 is STATE_AUDIO_DISCONNECTED. Both
                // Bluetooth actions write the same flag, so an audio disconnect clears it even
                // while the profile stays connected.
                if (12 == intent.getIntExtra("android.bluetooth.profile.extra.STATE", 10)) {
                    connected = true;
                }
                if (listener != null) {
                    listener.onBluetoothState(connected);
                }
            } else if ("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED".equals(action)) {
                // 2 is STATE_CONNECTED for the headset profile.
                if (2 == intent.getIntExtra("android.bluetooth.profile.extra.STATE", 0)) {
                    connected = true;
                }
                if (listener != null) {
                    listener.onBluetoothState(connected);
                }
            }
            Log.i("AudioLoopManager", "action : " + action + " , connected : " + connected);
        }

        /**
         * Links receiver callbacks to the manager that registered them.
         */
        public static class StateListener {
            final AudioLoopManager owner;

            StateListener(AudioLoopManager audioLoopManager) {
                this.owner = audioLoopManager;
            }

            public void onHeadsetPlug(boolean right) {
                // Locks the singleton, which is the same monitor as the owner's synchronized
                // methods when the owner is that singleton.
                synchronized (AudioLoopManager.instance) {
                    if (this.owner.headsetReceiver == null) {
                        return;
                    }
                    // The stub starts only if audioLoopActive is also set, but it stops whenever
                    // no route remains.
                    this.owner.headsetConnected = right;
                    if (this.owner.isRouteActive()) {
                        if (SPManager.getPushState().audioLoopActive) {
                            this.owner.startEncoder();
                        }
                    } else {
                        this.owner.stopEncoder();
                    }
                }
            }

            public void onBluetoothState(boolean right) {
                synchronized (AudioLoopManager.instance) {
                    if (this.owner.headsetReceiver == null) {
                        return;
                    }
                    // Carries the same rules as onHeadsetPlug for the Bluetooth flag.
                    this.owner.bluetoothConnected = right;
                    if (this.owner.isRouteActive()) {
                        if (SPManager.getPushState().audioLoopActive) {
                            this.owner.startEncoder();
                        }
                    } else {
                        this.owner.stopEncoder();
                    }
                }
            }
        }
    }
}
