package com.valrabex.onlineradio;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * What the host does for the app under test: an HTTP server on 127.0.0.1 that answers the feed
 * hosts through the JVM's proxy settings and records each request, the manifest's Picasso
 * provider, media info for every stream, and the touches and waits of a user.
 */
final class Host implements Closeable {
    /**
     * Sent for every .png or .jpg request that has no feed body.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGNQaDgARwzEcQAyUhYB52C8wAAAAABJRU5ErkJggg==");

    /** Feed bodies by file name, such as "bannerss.php"; image names answer a PNG, others 404. */
    final Map<String, String> feeds = new ConcurrentHashMap<>();
    /**
     * Written by the server's thread while the test thread reads it.
     */
    final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    Host() throws IOException {
        // Port 0 lets the system choose a free port, which is read back for the proxy setting.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
        // HttpURLConnection sends plain http through this proxy with the full URL, so every feed
        // host lands here. https requests are not covered.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        setUpPlatform();
    }

    /** The device's part: the manifest's Picasso provider, and every stream plays, prepared after 0.1 s. */
    static void setUpPlatform() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.valrabex.onlineradio.com.squareup.picasso");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 100));
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // The last path segment picks the answer: "/x/bannerss.php" gives "bannerss.php". getPath
        // leaves out any query string.
        String name = path.substring(path.lastIndexOf('/') + 1);
        requests.add(exchange.getRequestURI().toString());
        byte[] body = feeds.containsKey(name) ? feeds.get(name).getBytes(UTF_8)
                : name.endsWith(".png") || name.endsWith(".jpg") ? PNG : null;
        // A length of -1 means the 404 has no body.
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    @Override
    public void close() {
        // Stops at once, without waiting for open exchanges.
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Runs the main looper until condition holds, while requests and images come in. */
    static void waitFor(BooleanSupplier condition) {
        // A ten-second limit makes a test fail instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Runs posted main-thread work; the sleep gives the server and background loads time
            // to progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Chooses the menu item with this title, as a user does from the action bar. */
    static void choose(VaaTamizhaActivity activity, String title) {
        // Built fresh each time, as the system does, through the activity's own
        // onCreateOptionsMenu.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // A title matching no item selects nothing, so the caller's assertions catch a wrong
            // title.
            if (item.getTitle().toString().equals(title)) {
                activity.onOptionsItemSelected(item);
            }
        }
        // Runs the fragment transaction that showScreen committed without waiting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static VaaTamizhaActivity open(String title) {
        VaaTamizhaActivity activity = Robolectric.buildActivity(VaaTamizhaActivity.class).setup().get();
        choose(activity, title);
        return activity;
    }

    /** A finger put down at the middle of view, moved by dy and lifted, given to view's parent. */
    static void touch(View view, float dy) {
        ViewGroup parent = (ViewGroup) view.getParent();
        // getX and getY are relative to the parent, the frame in which the parent reads the
        // events.
        float x = view.getX() + view.getWidth() / 2f;
        float y = view.getY() + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // With dy of 0 this is a tap: down and up at the same point.
        if (dy != 0) {
            parent.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        }
        parent.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, x, y + dy, 0));
        // A user's next touch comes later than a double tap's.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }
}
