// Stand-in for yasea's RTMP publisher (net.ossrs.yasea.SrsPublisher), a camera/encoder/RTMP device
// with native encoders that no registry serves. It captures and sends nothing. startPublish checks
// the RTMP URL as the publisher does and reports through the RtmpHandler: connecting, then
// connected (or the bad URL); stopPublish reports stopped.
package net.ossrs.yasea;

import com.github.faucamp.simplertmp.RtmpHandler;
import com.seu.magicfilter.utils.MagicFilterType;

import java.util.regex.Pattern;

public class SrsPublisher {

    /** rtmp://host[:port]/application[/streamName] */
    private static final Pattern RTMP_URL = Pattern.compile("^rtmp://([^/:]+)(:(\\d+))*/([^/]+)(/(.*))*$");

    private RtmpHandler mRtmpHandler;
    private int mCameraId = -1;
    private boolean mPublishing;

    public SrsPublisher(SrsCameraView view) {
    }

    public void setEncodeHandler(SrsEncodeHandler handler) {
    }

    public void setRtmpHandler(RtmpHandler handler) {
        mRtmpHandler = handler;
    }

    public void setRecordHandler(SrsRecordHandler handler) {
    }

    public void setPreviewResolution(int width, int height) {
    }

    public void switchToSoftEncoder() {
    }

    public void setVideoHDMode() {
    }

    public void switchCameraFace(int id) {
        mCameraId = id;
    }

    /** -1 until a camera is chosen */
    public int getCamraId() {
        return mCameraId;
    }

    public boolean switchCameraFilter(MagicFilterType type) {
        return true;
    }

    public synchronized void startPublish(String rtmpUrl) {
        if (mRtmpHandler == null) {
            return;
        }
        mRtmpHandler.notifyRtmpConnecting("Connecting");
        if (rtmpUrl == null || !RTMP_URL.matcher(rtmpUrl).matches()) {
            mRtmpHandler.notifyRtmpIllegalArgumentException(new IllegalArgumentException(
                    "Invalid RTMP URL. Must be in format: rtmp://host[:port]/application[/streamName]"));
            return;
        }
        mPublishing = true;
        mRtmpHandler.notifyRtmpConnected("Connected");
    }

    public synchronized void stopPublish() {
        if (mPublishing) {
            mPublishing = false;
            mRtmpHandler.notifyRtmpStopped();
        }
    }
}
