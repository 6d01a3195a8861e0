package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Stand-in for the street-view SDK's panorama view (com.baidu.lbsapi.panoramaview.PanoramaView),
 * written from the app's calls. A plain FrameLayout that shows nothing: this build has no
 * street-view imagery, so setPanorama reports through the listener (posted to the main thread,
 * to the listener set at that time) that no panorama could be loaded.
 */
public class PanoramaView extends FrameLayout {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PanoramaViewListener mListener;
    private boolean mShowTopoLink;
    private ImageDefinition mImageDefinition = ImageDefinition.ImageDefinitionLow;

    public PanoramaView(Context context) {
        super(context);
    }

    public void setPanoramaViewListener(PanoramaViewListener listener) {
        mListener = listener;
    }

    public void setShowTopoLink(boolean show) {
        mShowTopoLink = show;
    }

    public void setPanoramaImageLevel(ImageDefinition definition) {
        mImageDefinition = definition;
    }

    public void setPanorama(final double longitude, final double latitude) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onLoadPanoramaError("No street-view panorama at " + longitude + "," + latitude);
                }
            }
        });
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        mListener = null;
    }

    public enum ImageDefinition {
        ImageDefinitionLow
    }
}
