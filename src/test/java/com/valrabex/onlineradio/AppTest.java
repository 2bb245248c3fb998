/*
 * Robolectric tests of the main activity. They check that each action bar item shows its screen,
 * that the chosen screen survives a restart from the activity's own intent, and how the web portal
 * screen treats links. Each test gets a new Host, whose local server and proxy settings are
 * removed after the test.
 */
package com.valrabex.onlineradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.valrabex.onlineradio.fragment.AboutusFragment;
import com.valrabex.onlineradio.fragment.AllNewsFragments;
import com.valrabex.onlineradio.fragment.AllRadiosFragment;
import com.valrabex.onlineradio.fragment.LiveNewsFragment;
import com.valrabex.onlineradio.fragment.MusicFragment;
import com.valrabex.onlineradio.fragment.NewsFragment;
import com.valrabex.onlineradio.fragment.OnlineRadiosFragment;
import com.valrabex.onlineradio.fragment.QuizFragment;
import com.valrabex.onlineradio.fragment.VaatamizhaFragmant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.close();
    }

    private static Fragment screen(VaaTamizhaActivity activity) {
        // The fragment that the replace in showScreen last put into the container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void opensOnHomeAndEveryMenuItemShowsItsScreen() {
        VaaTamizhaActivity activity = Robolectric.buildActivity(VaaTamizhaActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        // The launching intent has no screen extra, so the menu_home default takes the fallback
        // branch and the music screen shows.
        assertTrue(screen(activity) instanceof MusicFragment);

        // Insertion order is kept, and Home comes last, so the loop also checks switching back to
        // the start screen; each key doubles as the assertion message.
        Map<String, Class<?>> screens = new LinkedHashMap<>();
        screens.put("All Radios", AllRadiosFragment.class);
        screens.put("Online Radios", OnlineRadiosFragment.class);
        screens.put("All News", AllNewsFragments.class);
        screens.put("News", NewsFragment.class);
        screens.put("Vaa Tamizha", VaatamizhaFragmant.class);
        screens.put("About", AboutusFragment.class);
        screens.put("Quiz", QuizFragment.class);
        screens.put("Live News", LiveNewsFragment.class);
        screens.put("Home", MusicFragment.class);
        for (Map.Entry<String, Class<?>> entry : screens.entrySet()) {
            Host.choose(activity, entry.getKey());
            assertEquals(entry.getKey(), entry.getValue(), screen(activity).getClass());
            // isShown needs the fragment's view to be attached and visible, not just created.
            assertTrue(screen(activity).getView().isShown());
        }
    }

    @Test
    public void restartThroughItsOwnIntentComesBackToTheChosenScreen() {
        VaaTamizhaActivity activity = Host.open("Quiz");
        // The restart reuses the intent into which onOptionsItemSelected wrote the Quiz item's id.
        VaaTamizhaActivity restarted = Robolectric.buildActivity(VaaTamizhaActivity.class, activity.getIntent()).setup().get();
        assertTrue(screen(restarted) instanceof QuizFragment);
    }

    @Test
    public void webPortalRunsJavaScriptAndOpensOnlyOtherSitesOutside() {
        VaaTamizhaActivity activity = Host.open("Vaa Tamizha");
        WebView web = activity.findViewById(R.id.vaa_web);
        assertEquals("http://portal.example", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // False means the WebView keeps the link itself. The test expects that for pages on the
        // portal's own host and for local asset files. Another host returns true and must leave an
        // ACTION_VIEW intent for that address.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://portal.example/news"));
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "file:///android_asset/a.html"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/page"));
        Intent outside = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(Uri.parse("http://other.example/page"), outside.getData());

        // A link that no installed app opens leaves the page as it is.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // checkActivities makes Robolectric throw when no activity resolves the intent. This line
        // therefore expects the client to absorb that failure and still report the link as
        // handled.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "nothandled:page"));
        assertFalse(activity.isFinishing());
    }
}
