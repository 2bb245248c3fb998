package com.valrabex.onlineradio;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as the host would: creates VaaTamizhaActivity, opens the screen named by the
 * "screen" property (a menu title, Home by default) through the activity's own menu, clicks the
 * view whose id name the "click" property gives, if any, follows a restart of the activity, then
 * writes target/screen-NAME.png of the window and prints the texts shown. Not a test: run it with
 * -Dtest=Launch, against stubs/feeds.py (see the README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        // The screen name must match a menu title, since Host.open picks it from the activity's
        // own menu.
        String screen = System.getProperty("screen", "Home");
        Host.setUpPlatform();

        VaaTamizhaActivity activity = Host.open(screen);
        load();
        String click = System.getProperty("click");
        if (click != null) {
            // The "click" property holds an id name, resolved against the app's package when the
            // program runs.
            activity.findViewById(activity.getResources().getIdentifier(click, "id", activity.getPackageName())).performClick();
            load();
            // A click that restarts the app finishes this activity and starts a new intent; only
            // when both hold is the new instance followed.
            Intent restart = shadowOf(activity).getNextStartedActivity();
            if (activity.isFinishing() && restart != null) {
                // setup() takes the new instance through create, start and resume before its
                // content is loaded.
                activity = Robolectric.buildActivity(VaaTamizhaActivity.class, restart).setup().get();
                load();
            }
        }

        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixels come out only because the class runs in NATIVE graphics mode.
        window.draw(new Canvas(bitmap));
        // Spaces become underscores, so "All News" writes target/screen-All_News.png.
        // FileOutputStream throws if the target folder is missing.
        File png = new File("target", "screen-" + screen.replace(' ', '_') + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + screen + " (" + png + ")");
        printTexts(window);
    }

    /** Lets the feeds, images and the main looper's work come in. */
    private static void load() throws InterruptedException {
        // 40 rounds of 100 ms give about 4 seconds of main-looper time, and as much real time for
        // network threads to answer.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
