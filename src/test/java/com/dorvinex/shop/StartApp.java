package com.dorvinex.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinex.shop.view.act.GuideAct;
import com.dorvinex.shop.view.act.Tomain;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The start command (README "Start"): starts the shop-server stand-in, launches the app's launcher activity from the
 * manifest and follows it to Tomain, printing the texts of each screen and writing target/screenshots/*.png.
 * Run on demand only: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ShopTest {

    /**
     * Runs only when named with -Dtest, as the class comment says; it asserts nothing and exists
     * for its printed output and screenshots.
     */
    @Test
    public void start() throws Exception {
        System.out.println("Shop server stand-in on 127.0.0.1:" + server.port());
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity welcome = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The 1400 ms here plus the 500 ms below total 1900 ms, more than the 1600 ms after which
        // StartJobsTest.launch asserts the welcome screen is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        show("1-welcome", welcome.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        if (next.getComponent().getClassName().equals(GuideAct.class.getName())) {
            Activity guide = Robolectric.buildActivity(GuideAct.class, next).setup().get();
            show("2-guide", guide.getWindow().getDecorView());
            ViewPager pager = guide.findViewById(R.id.guide_pager);
            // smoothScroll false jumps straight to the last page, so one idle() is enough for the
            // enter button's page to be laid out.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            shadowOf(Looper.getMainLooper()).idle();
            show("3-guide-last", guide.getWindow().getDecorView());
            guide.findViewById(R.id.guide_enter).performClick();
            next = shadowOf(guide).getNextStartedActivity();
        }
        Tomain main = Robolectric.buildActivity(Tomain.class, next).setup().get();
        Set<Dialog> seen = new HashSet<>();
        // Checked right after setup as well as after loading, so a dialog that closes within the
        // next 2 s is still captured while it shows.
        dialogs(seen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A price sign in any visible text marks home content from the server as loaded; the
        // answers come from other threads, hence waitFor instead of a single idle.
        waitFor(() -> String.join("", texts(main.getWindow().getDecorView())).contains("¥"));
        dialogs(seen);
        // Dialogs take the numbers 4, 5, … in the order first seen, so home follows them: two
        // dialogs give 4-dialog, 5-dialog, 6-home; numbers 2 and 3 stay unused when no guide ran.
        show((4 + seen.size()) + "-home", main.getWindow().getDecorView());
    }

    /** Shows each dialog on screen not shown before. */
    private static void dialogs(Set<Dialog> seen) throws Exception {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // seen.add returns false for a dialog already captured, and dismissed dialogs fail
            // isShowing, so each dialog is written once.
            if (d.isShowing() && seen.add(d)) show((3 + seen.size()) + "-dialog", d.getWindow().getDecorView());
        }
    }

    /** Prints the visible texts of a screen and writes its PNG. */
    private static void show(String name, View root) throws Exception {
        System.out.println("== " + name + ": " + String.join(" | ", texts(root)).replace('\n', ' '));
        // The root must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The screenshots system property, when set, replaces the default directory.
        File png = new File(System.getProperty("screenshots", "target/screenshots"), name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot " + png.getAbsolutePath());
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // isShown is false when the view or any ancestor is hidden, so hidden subtrees contribute
        // no text at all.
        if (!v.isShown()) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
