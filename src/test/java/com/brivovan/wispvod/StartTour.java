/*
 * Walks the app screen by screen in a single test. open builds an activity from an intent's
 * component class name, follow drains every intent the current screen started and opens the last
 * one, and snap renders the window to a PNG plus a text file. shot numbers the files in capture
 * order, and toasts remembers how many toasts were already reported, so each text file names at
 * most the newest unreported toast. The same five-cell pattern is drawn when setting the lock and
 * when unlocking it.
 */
package com.brivovan.wispvod;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivovan.lock.pattern.LockPatternView;
import com.brivovan.ui.viewpagerindicator.TabPageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.concurrent.TimeUnit;

/**
 * The README's start command (mvn -o -q test -Dtest=StartTour): starts the app as Android does,
 * with the real WispVodApp and the manifest's launcher activity, follows the screens it opens
 * (splash, lock, set pattern, lock, main and each of its tabs) and writes a PNG of each screen and
 * its visible texts under target/tour/. Not a *Test class, so the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTour {
    /**
     * The path is relative to the working directory, so the files land in the project's target
     * folder when run from its root.
     */
    private final File dir = new File("target/tour");
    /**
     * Counts snapshots so the file names sort in the order the screens were captured.
     */
    private int shot;
    /**
     * Number of toasts already written out. It is compared with shownToastCount to tell whether a
     * newer toast appeared since the last snapshot.
     */
    private int toasts;

    @Test
    public void tour() throws IOException {
        dir.mkdirs();
        Context app = RuntimeEnvironment.getApplication();
        // What the launcher does: the MAIN/LAUNCHER activity of the manifest.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = open(launch);
        snap(splash, "splash");
        // Lets the splash screen's delayed step run, so it has started the next screen before
        // follow looks for it.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);

        Activity lock = follow(splash);
        snap(lock, "lock-no-pattern");
        // tvNoSetPassword leads from the lock screen to the set-pattern screen.
        lock.findViewById(R.id.tvNoSetPassword).performClick();

        Activity set = follow(lock);
        snap(set, "set-pattern");
        // Cells 0, 1, 2, 5, 8 trace the top row and then go down the right column; the same cells
        // unlock below.
        StartPattern.draw((LockPatternView) set.findViewById(R.id.locusPassWordView), 0, 1, 2, 5, 8);
        snap(set, "set-pattern-drawn");
        set.findViewById(R.id.btnSave).performClick();

        Activity login = follow(set);
        snap(login, "lock");
        StartPattern.draw((LockPatternView) login.findViewById(R.id.mLocusPassWordView), 0, 1, 2, 5, 8);

        Activity main = follow(login);
        // The indicator's first child is the strip holding one tab view per pager page.
        ViewGroup tabs = (ViewGroup) ((TabPageIndicator) main.findViewById(R.id.tab_indicator)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick();
            // Lets the pager's page animation finish.
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            // The tab title goes into the file name; with five snapshots before it, the first tab
            // becomes 06-main-tab0-Home.
            snap(main, "main-tab" + i + "-" + ((TextView) tabs.getChildAt(i)).getText());
        }
        System.out.println("Tour written to " + dir.getAbsolutePath());
    }

    private Activity open(Intent intent) {
        try {
            // Only explicit intents work here. The component class is loaded by name, and
            // asSubclass throws ClassCastException if it is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // Passing the intent keeps its extras, such as need_login, available to the opened
            // screen.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the activity the given one started last, as Android would. */
    private Activity follow(Activity from) {
        // getNextStartedActivity removes each intent it returns, so the loop empties the queue and
        // keeps the newest. A screen that started several activities is therefore followed to the
        // last one.
        Intent next = shadowOf(from).getNextStartedActivity();
        Intent last = next;
        while (next != null) {
            last = next;
            next = shadowOf(from).getNextStartedActivity();
        }
        if (last == null) {
            throw new IllegalStateException(from.getClass().getSimpleName() + " opened no screen");
        }
        return open(last);
    }

    /**
     * Idles first so pending layout and posted UI work show in the bitmap. The decor view must
     * have a size, since createBitmap rejects a zero width or height.
     */
    private void snap(Activity activity, String name) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // %02d pads the counter, so the third snapshot, set-pattern, is written as
        // 03-set-pattern.png and 03-set-pattern.txt.
        String base = String.format("%02d-%s", ++shot, name);
        try (FileOutputStream out = new FileOutputStream(new File(dir, base + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter out = new PrintWriter(new File(dir, base + ".txt"), "UTF-8")) {
            out.println("screen: " + activity.getClass().getName());
            texts(root, out);
            // Only a toast shown since the last snapshot is written, and only the latest one.
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
    }

    /**
     * Depth-first walk that skips whole subtrees that are not shown. It writes the non-empty text
     * of each TextView that has some visible area.
     */
    private static void texts(View view, PrintWriter out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
