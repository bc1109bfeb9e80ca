// Stand-in for yasea's encoder event handler (net.ossrs.yasea.SrsEncodeHandler), not served by any
// registry. The stand-in publisher encodes nothing, so it has no encoder events to hand on.
package net.ossrs.yasea;

import android.os.Handler;
import android.os.Looper;

public class SrsEncodeHandler extends Handler {

    public interface SrsEncodeListener {

        void onNetworkWeak();

        void onNetworkResume();

        void onEncodeIllegalArgumentException(IllegalArgumentException e);
    }

    public SrsEncodeHandler(SrsEncodeListener listener) {
        super(Looper.getMainLooper());
    }
}
