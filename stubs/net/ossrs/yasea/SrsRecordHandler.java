// Stand-in for yasea's recorder event handler (net.ossrs.yasea.SrsRecordHandler), not served by any
// registry. The stand-in publisher records nothing, so it has no recorder events to hand on.
package net.ossrs.yasea;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

public class SrsRecordHandler extends Handler {

    public interface SrsRecordListener {

        void onRecordPause();

        void onRecordResume();

        void onRecordStarted(String msg);

        void onRecordFinished(String msg);

        void onRecordIOException(IOException e);

        void onRecordIllegalArgumentException(IllegalArgumentException e);
    }

    public SrsRecordHandler(SrsRecordListener listener) {
        super(Looper.getMainLooper());
    }
}
