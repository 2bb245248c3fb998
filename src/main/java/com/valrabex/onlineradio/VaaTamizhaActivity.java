/*
 * Switches the content area between the app's screens and drives one play/pause control for a
 * station stream. onCreate sets up Parse push, reads the last stream address from the activity's
 * private preferences, and on a first creation shows the screen kept in the intent. Screens call
 * loadmusic and loadIconFromMusic to change what the player bar plays and shows. Menu choices go
 * through onOptionsItemSelected, which records the item and then calls showScreen to swap the
 * fragment.
 */
package com.valrabex.onlineradio;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.valrabex.onlineradio.fragment.AboutusFragment;
import com.valrabex.onlineradio.fragment.AllNewsFragments;
import com.valrabex.onlineradio.fragment.AllRadiosFragment;
import com.valrabex.onlineradio.fragment.LiveNewsFragment;
import com.valrabex.onlineradio.fragment.MusicFragment;
import com.valrabex.onlineradio.fragment.NewsFragment;
import com.valrabex.onlineradio.fragment.OnlineRadiosFragment;
import com.valrabex.onlineradio.fragment.QuizFragment;
import com.valrabex.onlineradio.fragment.VaatamizhaFragmant;
import com.valrabex.onlineradio.push.ParseUtils;
import com.valrabex.onlineradio.services.RadioManager;

/**
 * Hosts every screen, chosen from the action bar menu, above a player bar with the image of the
 * last chosen station and a play/pause control for its stream. The chosen screen is kept in the
 * activity's intent, so a restart through getIntent() comes back to it.
 */
public class VaaTamizhaActivity extends FragmentActivity {
    private static final String EXTRA_SCREEN = "screen";

    private ImageView stationImage;
    private String musicUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vaatamizha);
        ParseUtils.verifyParseConfiguration(this);
        ParseUtils.registerParse(this);

        stationImage = findViewById(R.id.player_station_image);
        // Null when the preference is unset; the control then ignores taps until a screen calls
        // loadmusic.
        musicUrl = getPreferences(MODE_PRIVATE).getString("musicurls", null);
        findViewById(R.id.player_play_pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (musicUrl != null) {
                    RadioManager.with().playOrPause(musicUrl);
                }
            }
        });
        // After a configuration change the fragment manager restores the shown fragment by itself,
        // so replacing it here would throw away that fragment's state.
        if (savedInstanceState == null) {
            showScreen(getIntent().getIntExtra(EXTRA_SCREEN, R.id.menu_home));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Written before the swap so that a restart through getIntent() lands on this same item.
        getIntent().putExtra(EXTRA_SCREEN, item.getItemId());
        showScreen(item.getItemId());
        return true;
    }

    private void showScreen(int itemId) {
        Fragment fragment;
        if (itemId == R.id.menu_all_radios) {
            fragment = new AllRadiosFragment();
        } else if (itemId == R.id.menu_online_radios) {
            fragment = new OnlineRadiosFragment();
        } else if (itemId == R.id.menu_all_news) {
            fragment = new AllNewsFragments();
        } else if (itemId == R.id.menu_news) {
            fragment = new NewsFragment();
        } else if (itemId == R.id.menu_vaa_tamizha) {
            fragment = new VaatamizhaFragmant();
        } else if (itemId == R.id.menu_about) {
            fragment = new AboutusFragment();
        } else if (itemId == R.id.menu_quiz) {
            fragment = new QuizFragment();
        } else if (itemId == R.id.menu_live_news) {
            fragment = new LiveNewsFragment();
        } else {
            fragment = new MusicFragment();
        }
        // commit is asynchronous, so the new screen is in place only after the main looper runs
        // the transaction.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * Shows the image of the chosen station in the player bar.
     */
    public void loadIconFromMusic(String url) {
        Glide.with(this).load(url).into(stationImage);
    }

    /**
     * Makes url the stream that the player bar's control plays or pauses.
     */
    public void loadmusic(String url) {
        // A stream already playing keeps going; the next tap starts this url in its place, because
        // RadioManager stops the old stream when given a new url.
        musicUrl = url;
    }
}
