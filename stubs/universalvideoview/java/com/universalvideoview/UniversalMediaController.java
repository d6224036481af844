// Stands in for UniversalMediaController of the UniversalVideoView library (com.universalvideoview),
// which no registry serves: a small stand-in written from the app's calls. Its child views
// (loading_text, scale_button) come from the app's layout; the stand-in has no resources.
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import global.eye.technospectra.R;

/**
 * Overlay of a UniversalVideoView: shows its loading text while the video loads, and a tap plays
 * or pauses the video.
 */
public class UniversalMediaController extends FrameLayout {
    private UniversalVideoView videoView;

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView == null) {
                    return;
                }
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
        });
    }

    void setVideoView(UniversalVideoView videoView) {
        this.videoView = videoView;
    }

    void showLoading() {
        findViewById(R.id.loading_text).setVisibility(VISIBLE);
    }

    void hideLoading() {
        findViewById(R.id.loading_text).setVisibility(GONE);
    }
}
