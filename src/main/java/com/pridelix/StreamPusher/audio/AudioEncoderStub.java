/*
 * Takes sample rate, channel count and a third value in its constructor but keeps none of them;
 * onInit does nothing.
 */
package com.pridelix.StreamPusher.audio;

import com.pridelix.StreamPusher.StreamComponent;

public final class AudioEncoderStub extends StreamComponent {
    public AudioEncoderStub(int sampleRate, int channelCount, int bps) {
        super();
    }

    @Override
    protected final void onInit() {
    }
}
