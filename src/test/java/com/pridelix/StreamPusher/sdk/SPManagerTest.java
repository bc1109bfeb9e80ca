package com.pridelix.StreamPusher.sdk;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Going live through the SDK's facade, as ActivityWsHostRoom does. The licence check (a stand-in
 * that always refuses) answers every command but resume/pause with 2105, and nothing is pushed.
 */
@RunWith(RobolectricTestRunner.class)
public class SPManagerTest {

    @Test
    public void startPushStreamIsRefusedByTheLicenceCheck() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        final CountDownLatch refused = new CountDownLatch(1);
        final int[] code = {0};
        SPManager.setOnErrorListener(new OnErrorListener() {
            @Override
            public void onError(int i, String msg) {
                code[0] = i;
                refused.countDown();
            }
        });
        SPConfig config = SPManager.getConfig();
        config.setRtmpUrl("rtmp://localhost/live/room1");
        config.setSurfaceView(new SPSurfaceView(app));
        config.setEncoderMode(SPConfig.ENCODER_MODE_SOFT);
        config.setVideoResolution(SPManager.VideoResolution.VIDEO_RESOLUTION_480P);
        config.setAppIdAndAuthKey("client", "key");
        SPManager.init(app, config);

        // the post is accepted; the refusal comes back through the error listener
        assertTrue(SPManager.startPushStream());

        assertTrue(refused.await(10, TimeUnit.SECONDS));
        assertEquals(SPManager.ERROR_AUTH_FAILED, code[0]);
        assertFalse(SPManager.getPushState().isPushing);
    }
}
