// Stand-in for yasea's camera preview (net.ossrs.yasea.SrsCameraView), a camera device with native
// encoders that no registry serves: a plain SurfaceView that shows no camera picture.
package net.ossrs.yasea;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SrsCameraView extends SurfaceView {

    public SrsCameraView(Context context) {
        super(context);
    }

    public SrsCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
