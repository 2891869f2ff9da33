/*
 * Plays the url of the ShareObject under the "media content" argument in a VideoView, starting as
 * soon as the view is built, and passes fullscreen button clicks to whatever listener the host
 * sets.
 */
package com.hc.exoplayer.extent;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.hc.baseresource.R;
import com.hc.shareobject.ShareObject;

/**
 * Plays the url of the "media content" argument with the platform's player, with a fullscreen
 * button whose click the host decides.
 */
public class VideoPlayerFragment extends Fragment {
    private View fullscreenButton;
    private View.OnClickListener fullscreenListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_video_player, container, false);
        ShareObject content = (ShareObject) getArguments().getSerializable("media content");
        VideoView videoView = root.findViewById(R.id.video_view);
        videoView.setVideoURI(Uri.parse(content.url));
        videoView.start();
        fullscreenButton = root.findViewById(R.id.btn_fullscreen);
        // Applies the listener stored by an earlier setOnFullscreenClickListener call; a null
        // listener sets no handler.
        fullscreenButton.setOnClickListener(fullscreenListener);
        return root;
    }

    public void setOnFullscreenClickListener(View.OnClickListener listener) {
        fullscreenListener = listener;
        // Before onCreateView the button is still null, so the listener is only stored here and
        // applied later.
        if (fullscreenButton != null) {
            fullscreenButton.setOnClickListener(listener);
        }
    }
}
