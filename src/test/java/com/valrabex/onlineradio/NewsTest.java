/*
 * Drives the news screens of VaaTamizhaActivity under Robolectric against the feeds that Host
 * serves. Each test puts JSON replies into host.feeds by file name, opens a screen, then checks
 * views, toasts, stored rows and the URLs recorded in host.requests. Stored news and categories
 * are written straight into the app's database through DatabaseHelper, so a test can start the
 * flip reader with known pages. Refresh, go-to-first and choosing a category finish the activity
 * and start it again; restartAfter follows this by building a fresh activity from the started
 * intent. goOffline clears the active network so the offline branches can be reached.
 */
package com.valrabex.onlineradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrabex.onlineradio.db.DatabaseHelper;
import com.valrabex.onlineradio.flip.FlipViewController;
import com.valrabex.onlineradio.item.ItemCategory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /**
     * Prefix of every feed URL the host records. For example, a refresh of the reader with no
     * stored news is seen as API + "getAllLatestNews.php?guid=0".
     */
    private static final String API = "http://newsfeed.example/api/";
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        // Every test gets these two categories. The category test expects "All Post" ahead of them
        // and three stored rows in all.
        host.feeds.put("getCategories.php", "{\"category\":[{\"id\":1,\"category_name\":\"Sports\"},{\"id\":2,\"category_name\":\"Cinema\"}]}");
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** A post of category 1 for an odd guid, of category 2 for an even one. */
    private static String post(int guid) {
        // The category is 2 - guid % 2, so guid 7 gives "1" and guid 8 gives "2". The image and
        // source link also carry the guid, so pages can be told apart.
        return "{\"guid\":\"" + guid + "\",\"title\":\"Story " + guid + "\",\"category\":\"" + (2 - guid % 2)
                + "\",\"description\":\"<b>Body " + guid + "</b>\",\"postdate\":\"2026-12-01\",\"imgurl\":\"p" + guid
                + ".jpg\",\"video_id\":\"\",\"source_title\":\"Src\",\"source_link\":\"http://news.example/" + guid + "\"}";
    }

    private static String news(int... guids) {
        StringBuilder posts = new StringBuilder();
        for (int guid : guids) {
            // A comma goes only before the second and later posts. For example, news(101, 103,
            // 102) gives three posts in that order, wrapped with success "1".
            posts.append(posts.length() == 0 ? "" : ",").append(post(guid));
        }
        return "{\"success\":\"1\",\"posts\":[" + posts + "]}";
    }

    /** Keeps posts first..last as the reader's refresh would. */
    private static void keep(int first, int last) {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // The range is inclusive, so keep(201, 212) writes twelve rows. They use the same odd/even
        // category rule as post() and a plain description.
        for (int guid = first; guid <= last; guid++) {
            ContentValues values = new ContentValues();
            values.put("guid", guid);
            values.put("title", "Story " + guid);
            values.put("category", String.valueOf(2 - guid % 2));
            values.put("description", "Body " + guid);
            values.put("imgurl", "p" + guid + ".jpg");
            values.put("videourl", "");
            values.put("source_link", "http://news.example/" + guid);
            db.InsertData("Table_News", values, null);
        }
    }

    private static String pageTitle(VaaTamizhaActivity activity) {
        FlipViewController flip = activity.findViewById(R.id.flipView);
        // Child 0 of the flip view is read as the page now shown, and the flipping tests check its
        // title after each swipe.
        return ((TextView) flip.getChildAt(0).findViewById(R.id.title)).getText().toString();
    }

    /** Clicks the view and returns the activity that the app then starts in place of this one. */
    private static VaaTamizhaActivity restartAfter(VaaTamizhaActivity activity, View view) {
        view.performClick();
        Host.waitFor(activity::isFinishing);
        Intent restart = shadowOf(activity).getNextStartedActivity();
        // The app must restart with its own intent, so extras such as selected_category survive
        // the restart, as the go-to-first test checks.
        assertEquals(activity.getIntent(), restart);
        // setup() takes the new activity through create, start and resume, so its views are ready
        // when it is returned.
        return Robolectric.buildActivity(VaaTamizhaActivity.class, restart).setup().get();
    }

    private static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the app counts as offline. The tests then expect the news_2
        // toast and no feed request.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    @Test
    public void allNewsListsTheTitlesOfTheFeed() {
        // This feed carries posts only, without the success key that news() adds.
        host.feeds.put("getAllNews.php", "{\"posts\":[" + post(7) + "," + post(8) + "]}");
        VaaTamizhaActivity activity = Host.open("All News");
        RecyclerView list = activity.findViewById(R.id.recyerview_allnews);
        Host.waitFor(() -> list.getChildCount() == 2);
        assertEquals("Story 8", ((TextView) list.getChildAt(1).findViewById(R.id.tv_home_news_title)).getText());
    }

    @Test
    public void refreshStoresNewerNewsAndReopensTheReaderNewestFirst() {
        host.feeds.put("getAllLatestNews.php", news(101, 103, 102));
        VaaTamizhaActivity activity = Host.open("News");
        // With an empty news table, the reader opens with no pages.
        assertEquals(0, ((FlipViewController) activity.findViewById(R.id.flipView)).getChildCount());

        VaaTamizhaActivity reader = restartAfter(activity, activity.findViewById(R.id.main_Refresh));
        // guid=0 is asked because nothing is stored yet. The reader then shows Story 103 first
        // although the feed listed 101, 103, 102, so pages run newest first.
        assertTrue(host.requests.contains(API + "getAllLatestNews.php?guid=0"));
        assertEquals("Story 103", pageTitle(reader));

        // success "0" means there is nothing newer. The app must ask with guid=103, the highest
        // stored guid, show news_1 and stay open instead of restarting.
        host.feeds.put("getAllLatestNews.php", "{\"success\":\"0\"}");
        reader.findViewById(R.id.main_Refresh).performClick();
        Host.waitFor(() -> host.requests.contains(API + "getAllLatestNews.php?guid=103"));
        Host.waitFor(() -> reader.getString(R.string.news_1).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reader.isFinishing());

        // Offline, the click must show news_2 at once. After half a second of main-looper time the
        // count of getAllLatestNews requests must be unchanged, so no request went out.
        goOffline();
        long asked = host.requests.stream().filter(request -> request.contains("getAllLatestNews")).count();
        reader.findViewById(R.id.main_Refresh).performClick();
        assertEquals(reader.getString(R.string.news_2), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(asked, host.requests.stream().filter(request -> request.contains("getAllLatestNews")).count());
    }

    @Test
    public void flippingToPageTenStoresOlderNewsAndTurnsOnToThem() {
        // The twelve stored stories, 201 to 212, open newest first, so page 0 is Story 212.
        keep(201, 212);
        host.feeds.put("getAllOldNews.php", news(150, 151));
        VaaTamizhaActivity activity = Host.open("News");
        FlipViewController flip = activity.findViewById(R.id.flipView);
        // Each swipe of -200 turns one page towards older news. Ten swipes go from 212 to 202, and
        // the +200 swipe after them turns back to 203.
        for (int page = 1; page <= 10; page++) {
            Host.touch(flip.getChildAt(0), -200);
        }
        assertEquals("Story 202", pageTitle(activity));
        Host.touch(flip.getChildAt(0), 200);
        assertEquals("Story 203", pageTitle(activity));
        // The older-news request must carry guid 201, the oldest stored one. Once 150 and 151 are
        // stored, getNews_1stDataGuid gives 150.
        Host.waitFor(() -> host.requests.contains(API + "getAllOldNews.php?guid=201"));
        DatabaseHelper db = new DatabaseHelper(activity);
        Host.waitFor(() -> db.getNews_1stDataGuid() == 150);
        // Four more swipes from Story 203 pass 202, 201 and 151 to reach 150, so the fetched
        // stories follow the stored ones.
        for (int page = 10; page <= 13; page++) {
            Host.touch(flip.getChildAt(0), -200);
        }
        assertEquals("Story 150", pageTitle(activity));
    }

    @Test
    public void categoriesAreCachedShownOfflineAndReopenTheReaderOnTheChosenOne() {
        // By the odd/even rule, 301 to 304 fall into categories 1, 2, 1, 2, so category 2 holds
        // 302 and 304.
        keep(301, 304);
        VaaTamizhaActivity activity = Host.open("News");
        ListView categories = activity.findViewById(R.id.lsv);
        // The list is filled once its adapter exists. It stays hidden until language_change shows
        // it, and 8 s of main-looper time hide it again.
        Host.waitFor(() -> categories.getAdapter() != null);
        assertEquals(View.GONE, categories.getVisibility());
        activity.findViewById(R.id.language_change).performClick();
        assertEquals(View.VISIBLE, categories.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(View.GONE, categories.getVisibility());

        int header = categories.getHeaderViewsCount();
        // The first row after the header views is "All Post", and the table holds it along with
        // the two feed categories, three rows in all.
        assertEquals("All Post", ((ItemCategory) categories.getAdapter().getItem(header)).getCategoryName());
        assertEquals(3, new DatabaseHelper(activity).getAllCategory().getCount());

        // Position header + 2 is Cinema, id 2. Choosing it must finish the activity and start it
        // again with selected_category "2".
        categories.performItemClick(null, header + 2, 0);
        Host.waitFor(activity::isFinishing);
        Intent chosen = shadowOf(activity).getNextStartedActivity();
        assertEquals("2", chosen.getStringExtra("selected_category"));

        goOffline();
        // Reopened offline with category 2, the reader shows only 304 and then 302. The category
        // list still comes from the stored rows, with the chosen row marked yellow.
        activity = Robolectric.buildActivity(VaaTamizhaActivity.class, chosen).setup().get();
        assertEquals("Story 304", pageTitle(activity));
        Host.touch(((FlipViewController) activity.findViewById(R.id.flipView)).getChildAt(0), -200);
        assertEquals("Story 302", pageTitle(activity));
        ListView cached = activity.findViewById(R.id.lsv);
        View row = cached.getAdapter().getView(header + 2, null, cached);
        assertEquals("Cinema", ((TextView) row.findViewById(R.id.txt_allvideos_categty)).getText());
        assertEquals(activity.getColor(R.color.yellow), ((ColorDrawable) row.getBackground()).getColor());
    }

    @Test
    public void categoriesThatCannotBeHadLeaveTheCachedOnesAndOfflineWithNoneSayThereIsNoConnection() {
        // One stored category, Sports with id 1, must survive a feed whose row lacks
        // category_name.
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        ContentValues cached = new ContentValues();
        cached.put("id", 1);
        cached.put("name", "Sports");
        db.InsertData("Table_Category", cached, null);
        host.feeds.put("getCategories.php", "{\"category\":[{\"id\":2}]}");
        Host.open("News");
        Host.waitFor(() -> host.requests.contains(API + "getCategories.php"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Cursor stored = db.getAllCategory();
        assertTrue(stored.moveToFirst());
        // Column 1 of the category cursor holds the name. The single Sports row shows that the
        // broken feed neither replaced nor added stored categories.
        assertEquals("Sports", stored.getString(1));
        assertEquals(1, stored.getCount());
        stored.close();

        // With no stored categories and no network, the screen shows news_2 and the category list
        // gets no adapter.
        db.deleteCategory();
        goOffline();
        VaaTamizhaActivity activity = Host.open("News");
        assertEquals(activity.getString(R.string.news_2), ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) activity.findViewById(R.id.lsv)).getAdapter());
    }

    @Test
    public void goToFirstKeepsTheScreenAndCategoryAndShareSendsThePageAsAnImageOrSaysItCannot() throws Exception {
        keep(401, 403);
        VaaTamizhaActivity activity = Host.open("News");
        // The extra is added after the screen is open, so only the restart from go-to-first reads
        // it. Category 1 here holds 401 and 403.
        activity.getIntent().putExtra("selected_category", "1");
        Host.touch(((FlipViewController) activity.findViewById(R.id.flipView)).getChildAt(0), -200);

        // After one swipe, go-to-first restarts with the same intent and the reader is back at
        // Story 403, the newest of category 1.
        VaaTamizhaActivity first = restartAfter(activity, activity.findViewById(R.id.main_GoToFirst));
        assertEquals("1", first.getIntent().getStringExtra("selected_category"));
        assertEquals("Story 403", pageTitle(first));

        FlipViewController flip = first.findViewById(R.id.flipView);
        // goto_link shares the page. A chooser wraps an ACTION_SEND of a PNG named
        // short_news_<digits>.png, inside a folder named after app_name, with text ending in the
        // title and source link.
        flip.getChildAt(0).findViewById(R.id.goto_link).performClick();
        Intent chooser = shadowOf(first).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("Story 403\nhttp://news.example/403"));
        File image = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(image.getName().matches("short_news_\\d+\\.png"));
        assertEquals(first.getString(R.string.app_name), image.getParentFile().getName());
        assertTrue(image.length() > 0);

        // Where the page can't be saved, nothing is shared and the user is told.
        File folder = image.getParentFile();
        // Replacing the folder with a plain file of the same name makes saving the image fail.
        // That must give the share_failed toast and start no activity.
        assertTrue(image.delete() && folder.delete() && folder.createNewFile());
        flip.getChildAt(0).findViewById(R.id.goto_link).performClick();
        assertEquals(first.getString(R.string.share_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(first).getNextStartedActivity());
    }
}
