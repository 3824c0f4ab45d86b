/*
 * Plays an intro video at start-up and then moves on to the home screen. A logo covers the view
 * until the first frame renders, and the playback position survives a pause. The end of the video
 * and a tap on the pass button both run the same exit: the preference key is set to "N",
 * HomeActivity opens with the push flag carried over, and the hosting activity fades out and
 * finishes.
 */
package com.raltarel.home.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alrevel.common.storage.PreferenceStore;
import com.alrevel.common.core.base.BaseRxFragment;
import com.raltarel.home.HomeActivity;
import com.dormelia.jindashi.R;
import com.talranix.widget.FullScreenVideoView;

public class VideoFragment extends BaseRxFragment {

    @BindView(R.id.fragment_video)
    FullScreenVideoView videoview;
    @BindView(R.id.fragment_pass)
    ImageView           passBut;
    @BindView(R.id.fragment_first_logo)
    ImageView           logo;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        videoview.setVideoURI(Uri.parse(getVideoUri()));
        videoview.start();
        videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                goToHome();
            }
        });
        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The info listener goes onto the player once it is prepared; returning true marks
                // each info event handled.
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // Only the first-frame event hides the logo; all other info codes leave it
                        // in place.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            logo.setVisibility(View.GONE);
                        }
                        return true;
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {


    }

    /**
     * Milliseconds into the video at the last pause; zero means there is nothing to restore.
     */
    private int savedPosition;

    @Override
    public void onPause() {
        if (videoview == null) {
            return;
        }

        savedPosition = videoview.getCurrentPosition();
        // stopPlayback releases the player, so the position must be read first.
        videoview.stopPlayback();

        super.onPause();
    }

    @Override
    public void onResume() {
        if (videoview == null) {
            return;
        }

        // Example: paused at 3200, the resume seeks to 3200, restarts, and resets the field to 0.
        // A pause at position 0 restores nothing and does not restart playback.
        if (savedPosition > 0) {
            videoview.seekTo(savedPosition);
            videoview.start();
            savedPosition = 0;
        }
        super.onResume();
    }

    private String getVideoUri() {
        return "android.resource://" + getActivity().getPackageName() + "/";
    }

    @OnClick(R.id.fragment_pass)
    public void onViewClicked(View v) {
        goToHome();
    }

    private void goToHome() {
        // Written on either exit path before the home screen starts.
        PreferenceStore.getInstance().putString("is_first_install_video415", "N");
        Intent startIntent = new Intent(getActivity(), HomeActivity.class);
        //传递是否从推送进入
        startIntent.putExtra("fromPush", getActivity().getIntent().getBooleanExtra("fromPush", false));
        getActivity().startActivity(startIntent);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        getActivity().finish();
    }

}
