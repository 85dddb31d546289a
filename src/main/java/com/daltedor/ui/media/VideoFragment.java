/*
 * Plays one video from the URL in the "photo_media" argument in a VideoView and serves as its own
 * MediaController.MediaPlayerControl, forwarding each control call to the VideoView. The
 * controller is created in onViewCreated. It is attached to this fragment and anchored to the
 * SwipeBackLayout only when onPrepared fires, which then starts the parent's postponed enter
 * transition. Single taps, caught by a GestureDetector handed to TouchListener, show or hide the
 * controller. onResume shows the controls and starts playback, and onPause hides them and pauses
 * if playing.
 */
package com.daltedor.ui.media;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import mediaview.TouchListener;

import com.daltedor.domain.models.http.MediaResponse;
import com.daltedor.utils.ui.SwipeBackLayout;

import java.util.LinkedHashMap;
import java.util.Map;

import ua.mvs.vfx.R;

public final class VideoFragment extends BaseMediaFragment implements MediaPlayer.OnPreparedListener, MediaController.MediaPlayerControl {
    public static final int DEFAULT_INDEX = 0;

    public VideoView videoView;
    public SwipeBackLayout parentView;
    public MediaResponse media;
    public MediaController mediaController;
    /**
     * Shadows the inherited viewCache; the clearFindViewByIdCache override below clears only this
     * map.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    /** Toggles the media controls on a single tap. */
    public final class SingleTapListener extends GestureDetector.SimpleOnGestureListener {
        public SingleTapListener() {
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e2) {
            MediaController mediaController = VideoFragment.this.mediaController;
            if (mediaController != null) {
                if (mediaController.isShowing()) {
                    mediaController.hide();
                } else {
                    mediaController.show();
                }
            }
            return true;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.mediaController = new MediaController(getContext());
        Bundle bundle2 = getArguments();
        // Uses the same argument keys as PhotoFragment, so one bundle layout serves both page
        // types.
        this.media = bundle2 == null ? null : (MediaResponse) bundle2.getParcelable("photo_media");
        Bundle bundle3 = getArguments();
        String string = bundle3 == null ? null : bundle3.getString("photo_transition");
        View viewFindViewById = view.findViewById(R.id.detailImage);
        this.videoView = (VideoView) viewFindViewById;
        View viewFindViewById2 = view.findViewById(R.id.videoViewParent);
        this.parentView = (SwipeBackLayout) viewFindViewById2;
        videoView.setTransitionName(string);
        MediaResponse media = this.media;
        // With no media, the path passed here is null.
        videoView.setVideoPath(media == null ? null : media.getUrl());
        GestureDetector gestureDetector = new GestureDetector(getContext(), new SingleTapListener());
        videoView.setOnTouchListener(new TouchListener(gestureDetector));
        // Readiness is reported to onPrepared below, which finishes wiring the controller.
        videoView.setOnPreparedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_video_view, viewGroup, false);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Controller wiring needs a player, but the parent's transition is started even when
        // mediaPlayer is null.
        if (mediaPlayer != null) {
            MediaController mediaController = this.mediaController;
            if (mediaController != null) {
                mediaController.setMediaPlayer(this);
            }
            MediaController mediaController2 = this.mediaController;
            if (mediaController2 != null) {
                // The controls are positioned relative to the SwipeBackLayout rather than the
                // VideoView itself.
                mediaController2.setAnchorView(parentView);
            }
        }
        // Let the parent run its postponed enter transition
        Fragment parentFragment = getParentFragment();
        // Null when this fragment is not nested in another fragment; then no postponed transition
        // is started.
        if (parentFragment != null) {
            parentFragment.startPostponedEnterTransition();
        }
    }

    @Override
    public void clearFindViewByIdCache() {
        this.viewCache.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearFindViewByIdCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        MediaController mediaController2 = this.mediaController;
        if (mediaController2 != null) {
            mediaController2.setEnabled(true);
        }
        MediaController mediaController3 = this.mediaController;
        if (mediaController3 != null) {
            mediaController3.show();
        }
        // Playback is started on every resume, so coming back to the page resumes the video
        // without a tap.
        start();
    }

    @Override
    public void onPause() {
        super.onPause();
        MediaController mediaController2 = this.mediaController;
        if (mediaController2 != null) {
            mediaController2.hide();
        }
        // The isPlaying check limits pause to active playback.
        if (isPlaying()) {
            pause();
        }
    }

    @Override
    public boolean canPause() {
        return videoView.canPause();
    }

    @Override
    public boolean canSeekBackward() {
        return videoView.canSeekBackward();
    }

    @Override
    public boolean canSeekForward() {
        return videoView.canSeekForward();
    }

    @Override
    public int getAudioSessionId() {
        return videoView.getAudioSessionId();
    }

    @Override
    public int getBufferPercentage() {
        return videoView.getBufferPercentage();
    }

    @Override
    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return videoView.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    @Override
    public void pause() {
        videoView.pause();
    }

    @Override
    public void seekTo(int i) {
        videoView.seekTo(i);
    }

    @Override
    public void start() {
        videoView.start();
    }
}
