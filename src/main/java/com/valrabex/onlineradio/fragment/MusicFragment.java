/*
 * Builds the home screen: two marquee text lines, an image slider of eight remote pictures, and a
 * muted header video played with ExoPlayer. The player lives only between onStart and onStop.
 * onStart creates, attaches and prepares a fresh instance, and onStop detaches, releases and nulls
 * it, so mPlayer is null whenever the fragment is stopped. The fragment registers itself as the
 * player's event listener and logs when playback ends.
 */
package com.valrabex.onlineradio.fragment;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.valrabex.onlineradio.R;
import com.valrabex.onlineradio.recyclerviewpager.PagerAdapter;
import com.valrabex.onlineradio.recyclerviewpager.PagerModel;
import com.valrabex.onlineradio.recyclerviewpager.RecyclerViewPager;

public class MusicFragment extends Fragment implements Player.EventListener {

    View rootView;
    TextView textView;
    TextView txtViewtop;
    boolean flag = true;


    private Button mButton;
    private PlayerView mPlayerView;
    private SimpleExoPlayer mPlayer;
    private String videoUrl = "http://media.example/vaatamizhanews/videos/run.mp4";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.home_layout, container, false);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();

        textView = rootView.findViewById(R.id.text_view);
        // A TextView's marquee scrolls only while the view is selected, so this lets a marquee set
        // in the layout run without needing focus.
        textView.setSelected(true);

        txtViewtop = rootView.findViewById(R.id.text_viewtop);
        txtViewtop.setSelected(true);

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mPlayerView = rootView.findViewById(R.id.player_view_vf);
        final RecyclerViewPager pager = rootView.findViewById(R.id.pager);

        pager.addItem(new PagerModel("http://media.example/vaatamizhanews/vaanewshort/slider/wall1.jpg", ""));
        pager.addItem(new PagerModel("http://media.example/vaatamizhanews/vaanewshort/slider/wall2.jpg", ""));
        pager.addItem(new PagerModel("http://media.example/vaatamizhanews/vaanewshort/slider/wall3.jpg", ""));
        pager.addItem(new PagerModel("http://media.example/vaatamizhanews/vaanewshort/slider/wall4.jpg", ""));
        pager.addItem(new PagerModel("http://media.example/vaatamizhanews/vaanewshort/slider/wall5.jpg", ""));
        pager.addItem(new PagerModel("http://media.example/vaatamizhanews/vaanewshort/slider/wall6.jpg", ""));
        pager.addItem(new PagerModel("http://media.example/vaatamizhanews/vaanewshort/slider/wall7.jpg", ""));
        pager.addItem(new PagerModel("http://media.example/vaatamizhanews/vaanewshort/slider/wall8.jpg", ""));

        pager.start();

        pager.setOnItemClickListener(new PagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The toast shows the index the pager reports for the tapped slide.
                Toast.makeText(getActivity(), "click pos " + position, Toast.LENGTH_SHORT).show();
            }
        });


        return rootView;

    }



    @Override
    public void onStart() {
        super.onStart();
        // A new player is needed on each start because onStop releases the previous one, and a
        // released player cannot be reused.
        mPlayer = ExoPlayerFactory.newSimpleInstance(getActivity(), new DefaultTrackSelector());
        // Registering this fragment routes player state changes to onPlayerStateChanged below.
        mPlayer.addListener(this);
        mPlayerView.setPlayer(mPlayer);

        // The user agent string is built from the given name, the app's version name and the
        // ExoPlayer library version.
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(getActivity(), Util.getUserAgent(getActivity(), "exo-demo"));
        // An extractor source plays a single progressive file such as this mp4.
        ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(videoUrl));

        // the header video autoplays muted
        mPlayer.prepare(mediaSource);
        // Playback starts on its own as soon as enough of the file is buffered.
        mPlayer.setPlayWhenReady(true);
        mPlayer.setVolume(0f);

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(C.CONTENT_TYPE_MOVIE)
                .build();

        // Passing false means the player does not request audio focus, so starting the silent
        // video does not pause or duck other audio.
        mPlayer.setAudioAttributes(audioAttributes, false);

    }

    @Override
    public void onStop() {
        super.onStop();

        // The view is detached before release so it never points at a released player.
        mPlayerView.setPlayer(null);
        mPlayer.release();
        // Cleared so the next onStart builds a fresh instance.
        mPlayer = null;
    }

    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // With the default repeat mode off, STATE_ENDED is reached once the file finishes, and
        // only a log line follows.
        if (playbackState == Player.STATE_ENDED){
            Log.i("TAG1","Testing Close Video");
        }
    }

    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    /**
     * GONE removes the view from the layout as well as hiding it, so surrounding views close the
     * gap.
     */
    public void showHideView(View view, boolean show) {
        if (show) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

}
