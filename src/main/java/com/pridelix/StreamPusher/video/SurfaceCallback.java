/*
 * Runs the preview view's per-frame GL work for a VideoSource. When the camera texture is ready,
 * it lazily builds a FilterRenderer and switches its filter to the source's orientation value. It
 * renders the camera texture at the configured size with the stored flip flag, draws that result
 * through a second filter sized to the view, and saves the filtered texture in the shared frame. A
 * render request then hands that frame to VideoSource.deliverFrame for the encoder.
 */
package com.pridelix.StreamPusher.video;

import com.pridelix.StreamPusher.rtc.RendererUtils;
import com.pridelix.StreamPusher.utils.ALog;

final class SurfaceCallback implements RendererUtils.SurfaceListener
{
	private VideoSource source;
	SurfaceCallback(VideoSource source)
	{
		this.source = source;
	}
	
    @Override
    public final int onSurfaceTextureCreated(int width, int height, boolean mirror)
    {
    	if (source.filter == null)
    	{
    		source.filter = new FilterRenderer(source.config);
    		source.filter.initRenderer();
    	}
    	
    	// orientation is set by VideoSource.onBitrateChanged; the filter is only rebuilt when the
    	// value differs from the current filter type.
    	if (source.orientation != source.filter.getFilterType())
    		source.filter.setFilter(source.orientation, source.previewView.getContext());
    	
        source.filter.setSizes(source.config.width, source.config.height, source.config.width, source.config.height);
        float[] tempvbo = RendererUtils.adjustMatrix(source.frame.transformMatrix, source.frame.surfaceTransform);
        
        int textureId = source.filter.renderFrame(source.frame.textureId, source.flipped, tempvbo);

    	if (source.rotationFilter == null) 
    	{
    		source.rotationFilter = new VideoMagicFilter(source.config);
    		source.rotationFilter.draw();
    	}

    	source.rotationFilter.setSize(width, height, source.config.width, source.config.height);
    	source.rotationFilter.setFlipped(mirror);
    	source.rotationFilter.onDraw(textureId);
    	source.frame.textureId = textureId;
    	return textureId;
    }

    @Override
    public final void onRenderRequested()
    {
    	source.deliverFrame();
    }

    @Override
    public final void onSurfaceCreated()
    {
        ALog.i("VideoSource", "onSurfaceCreated ..." + Thread.currentThread());
    }

    @Override
    public final void onSurfaceDestroyed()
    {
        ALog.i("VideoSource", "onSurfaceDestroyed ..." + Thread.currentThread());
    }
}
