/*
 * Checks the Home and radio screens of VaaTamizhaActivity under Robolectric. It covers the Home
 * slider and muted video, station grids that play, pause or switch streams, the player bar and its
 * saved stream, and what a failing or broken station feed leaves behind. Host serves the JSON put
 * into host.feeds and answers files it does not have with 404. Every MediaPlayer the app creates
 * is collected in players through ShadowMediaPlayer's create listener, and playing() checks that
 * the newest one was given the expected URL.
 */
package com.valrabex.onlineradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RadioTest {
    private Host host;
    /**
     * Filled in creation order, so the last entry is the player made by the latest tap.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        host = new Host();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * Two stations, First FM and Second FM, with the given stream URLs.
     */
    private static String stations(String first, String second) {
        return "{\"songsrequestlist\":["
                + "{\"mysongs_id\":\"1\",\"mysongs_name\":\"First FM\",\"mysongs_image\":\"one.png\",\"mysongs_url\":\"" + first + "\",\"mysongs_state\":\"1\"},"
                + "{\"mysongs_id\":\"2\",\"mysongs_name\":\"Second FM\",\"mysongs_image\":\"two.png\",\"mysongs_url\":\"" + second + "\",\"mysongs_state\":\"1\"}]}";
    }

    private static MediaPlayer playing(List<MediaPlayer> players, String url) {
        MediaPlayer player = players.get(players.size() - 1);
        // Fails unless the newest player was given this URL, so a tap that reused an older player
        // or made none would not pass.
        assertEquals(DataSource.toDataSource(url), shadowOf(player).getDataSource());
        return player;
    }

    @Test
    public void homeSlidesItsEightWallsTellsTheTappedPageAndPlaysTheVideoMuted() {
        // Built with no screen chosen, so the activity shows Home.
        ActivityController<VaaTamizhaActivity> controller = Robolectric.buildActivity(VaaTamizhaActivity.class).setup();
        RecyclerView pager = controller.get().findViewById(R.id.pager);
        assertEquals(8, pager.getAdapter().getItemCount());
        assertTrue(((TextView) controller.get().findViewById(R.id.text_view)).isSelected());
        assertTrue(((TextView) controller.get().findViewById(R.id.text_viewtop)).isSelected());
        LinearLayoutManager pages = (LinearLayoutManager) pager.getLayoutManager();
        // The slider starts on item 0 and, after 4 s of main-looper time, has moved to item 1 on
        // its own. Tapping that item shows the toast "click pos 1".
        assertEquals(0, pages.findFirstCompletelyVisibleItemPosition());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, pages.findFirstCompletelyVisibleItemPosition());

        pages.findViewByPosition(1).performClick();
        assertEquals("click pos 1", ShadowToast.getTextOfLatestToast());

        PlayerView video = controller.get().findViewById(R.id.player_view_vf);
        SimpleExoPlayer player = (SimpleExoPlayer) video.getPlayer();
        // The video plays at volume 0 as soon as it is ready.
        assertEquals(0f, player.getVolume(), 0f);
        assertTrue(player.getPlayWhenReady());
        Thread playback = player.getPlaybackLooper().getThread();
        // Stopping the activity must detach the player from its view and let its playback thread
        // end, which the wait checks.
        controller.stop();
        assertNull(video.getPlayer());
        Host.waitFor(() -> !playback.isAlive());
    }

    @Test
    public void allRadiosTileShowsItsImageAndPlaysPausesOrSwitchesItsStream() {
        host.feeds.put("allchecksss.php", stations("http://radio.example/a1.mp3", "http://radio.example/a2.mp3"));
        VaaTamizhaActivity activity = Host.open("All Radios");
        RecyclerView grid = activity.findViewById(R.id.recyerview_radiolist);
        Host.waitFor(() -> grid.getChildCount() == 2);
        assertEquals("Second FM", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_top_category_app_name)).getText());
        ImageView stationImage = activity.findViewById(R.id.player_station_image);
        Drawable placeholder = stationImage.getDrawable();

        // A touch at offset 0 acts as a tap. The first tap on a tile loads the station image in
        // place of the placeholder and starts its stream; a second tap on the same tile pauses it.
        Host.touch(grid.getChildAt(0), 0);
        Host.waitFor(() -> stationImage.getDrawable() != null && stationImage.getDrawable() != placeholder);
        MediaPlayer first = playing(players, "http://radio.example/a1.mp3");
        assertTrue(first.isPlaying());

        Host.touch(grid.getChildAt(0), 0);
        assertFalse(first.isPlaying());

        // A tap on the other tile makes a new MediaPlayer for its stream and takes the first one
        // to END.
        Host.touch(grid.getChildAt(1), 0);
        MediaPlayer second = playing(players, "http://radio.example/a2.mp3");
        assertNotSame(first, second);
        assertTrue(second.isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    @Test
    public void onlineRadiosFillBothSlidersAndTheirTileDrivesThePlayerBar() {
        host.feeds.put("bannerss.php", "{\"adsrequestlist\":["
                + "{\"banner_id\":\"1\",\"banner_title\":\"Listen\",\"banner_image\":\"b1.jpg\",\"banner_desc\":\"d\"},"
                + "{\"banner_id\":\"2\",\"banner_title\":\"Shows\",\"banner_image\":\"b2.jpg\",\"banner_desc\":\"d\"}]}");
        host.feeds.put("tamilaudios.php", stations("http://radio.example/o1.mp3", "http://radio.example/o2.mp3"));
        VaaTamizhaActivity activity = Host.open("Online Radios");
        RecyclerView pager = activity.findViewById(R.id.pager);
        RecyclerView pagerTwo = activity.findViewById(R.id.pagertwo);
        RecyclerView grid = activity.findViewById(R.id.recyerview_radiolist);
        // Both sliders and the grid must reach two items; the banner feed and the station feed
        // have two rows each.
        Host.waitFor(() -> pager.getAdapter().getItemCount() == 2 && pagerTwo.getAdapter().getItemCount() == 2
                && grid.getChildCount() == 2);

        Host.touch(grid.getChildAt(1), 0);
        MediaPlayer player = playing(players, "http://radio.example/o2.mp3");
        // The stream being played is saved in the activity's preferences under "musicurls".
        assertEquals("http://radio.example/o2.mp3",
                activity.getPreferences(Context.MODE_PRIVATE).getString("musicurls", null));
        activity.findViewById(R.id.player_play_pause).performClick();
        assertFalse(player.isPlaying());

        // After a restart, the control takes the stream saved under "musicurls".
        VaaTamizhaActivity restarted = Robolectric.buildActivity(VaaTamizhaActivity.class, activity.getIntent()).setup().get();
        restarted.findViewById(R.id.player_play_pause).performClick();
        // The assert is on the MediaPlayer from before the restart, so the new activity's control
        // resumes that same player.
        assertTrue(player.isPlaying());
    }

    /** Both grids, when the host has no feed (404) and then a row without a key: the dialog closes, the grid stays empty. */
    @Test
    public void stationListThatFailsOrBreaksClosesTheLoadingDialogAndLeavesTheGridEmpty() {
        // No feed is set, so the host answers 404. Each screen must then close its loading dialog
        // and show load_failed. The toast is reset so the second screen's toast is not mistaken
        // for the first's.
        for (String screen : new String[]{"All Radios", "Online Radios"}) {
            ShadowToast.reset();
            VaaTamizhaActivity activity = Host.open(screen);
            Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(activity.getString(R.string.load_failed), ShadowToast.getTextOfLatestToast());
        }
        // A row with a name but no URL, image or state must leave the grid without an adapter once
        // the dialog closes.
        String row = "{\"songsrequestlist\":[{\"mysongs_id\":\"1\",\"mysongs_name\":\"No url\"}]}";
        host.feeds.put("allchecksss.php", row);
        host.feeds.put("tamilaudios.php", row);
        for (String screen : new String[]{"All Radios", "Online Radios"}) {
            VaaTamizhaActivity activity = Host.open(screen);
            Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertNull(((RecyclerView) activity.findViewById(R.id.recyerview_radiolist)).getAdapter());
        }
    }
}
