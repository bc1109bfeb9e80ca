/*
 * Holds the three audio parameters that the capture and encoder classes read: sample rate, channel
 * count and bitrate. They come either from fixed defaults or from a StreamSettings instance.
 */
package com.pridelix.StreamPusher.audio;

import com.pridelix.StreamPusher.settings.StreamSettings;

public final class AudioConfig {
    public int sampleRate = 44100;
    public int channelCount = 1;
    /**
     * Default works out as 44100 × 1 shifted left by 4 (×16) = 705600, then / 8 = 88200.
     */
    public int bitrate = (this.sampleRate * this.channelCount << 4) / 8;

    public AudioConfig() {
    }

    /**
     * Copies the settings values unchanged; audioBytesPerSecond becomes the bitrate field.
     */
    public AudioConfig(StreamSettings streamSettings) {
        this.sampleRate = streamSettings.audioSampleRate;
        this.channelCount = streamSettings.audioChannels;
        this.bitrate = streamSettings.audioBytesPerSecond;
    }
}
