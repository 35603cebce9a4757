/*
 * Covers the pattern lock: saving a pattern on SetPasswordActivity, checking it on
 * SafeLoginActivity, and the gate that sends MainActivity to the lock screen. Patterns are drawn
 * with StartPattern.draw as dot indices 0 to 8 and are read back from preferences under "password"
 * as the indices joined by commas in drawing order. The "need_login" extra tells each screen
 * whether it was reached as part of the lock flow. Setup clears the shared unlock flag and the
 * last time before each test so no earlier unlock carries over.
 */
package com.brivovan.wispvod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.brivovan.lock.pattern.Cell;
import com.brivovan.lock.pattern.LockPatternView;
import com.brivovan.lock.pattern.SafeLoginActivity;
import com.brivovan.lock.pattern.SetPasswordActivity;
import com.brivovan.utils.FileBrowserHelper;
import com.brivovan.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartLockTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Tests write the stored password through this helper directly and read back what the screens
     * saved.
     */
    private final PreferenceHelper prefs = PreferenceHelper.getInstance(context);

    @Before
    public void locked() {
        FileBrowserHelper.INSTANCE.setUnlocked(false);
        // A last time of 0 leaves no recent leave time from an earlier test.
        FileBrowserHelper.INSTANCE.setLastTime(0L);
    }

    /**
     * Builds the screen with the need_login extra and runs it through setup.
     */
    private <T extends Activity> T start(Class<T> type, boolean needLogin) {
        return Robolectric.buildActivity(type, new Intent(context, type).putExtra("need_login", needLogin)).setup().get();
    }

    /**
     * Pops the next started intent and gives its class name, or null when nothing was started.
     */
    private static String next(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void noPatternOffersSetPassword() {
        // With no stored pattern the set-password link shows and the pattern view is hidden.
        SafeLoginActivity login = start(SafeLoginActivity.class, true);
        View link = login.findViewById(R.id.tvNoSetPassword);
        assertEquals(View.VISIBLE, link.getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.mLocusPassWordView).getVisibility());
        link.performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(SetPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("need_login", false));
    }

    @Test
    public void setPasswordSavesPatternOfFiveDots() {
        SetPasswordActivity set = start(SetPasswordActivity.class, true);
        assertEquals(View.VISIBLE, set.findViewById(R.id.buttonLayout).getVisibility());
        LockPatternView view = set.findViewById(R.id.locusPassWordView);
        // Four dots are refused: a toast appears, Save then reports that no pattern was drawn, and
        // the stored password stays empty.
        StartPattern.draw(view, 0, 1, 2, 5);
        assertEquals(set.getString(R.string.lock_points_max), ShadowToast.getTextOfLatestToast());
        set.findViewById(R.id.btnSave).performClick();
        assertEquals(set.getString(R.string.lock_pattern_null), ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs.getString("password"));

        StartPattern.draw(view, 0, 1, 2, 5, 8);
        // Reset clears the drawing, so another pattern can be drawn.
        set.findViewById(R.id.btnReset).performClick();
        StartPattern.draw(view, 6, 7, 8, 5, 2);
        set.findViewById(R.id.btnSave).performClick();
        // The saved string keeps drawing order, so 6,7,8,5,2 is not sorted.
        assertEquals("6,7,8,5,2", prefs.getString("password"));
        assertTrue(prefs.getBoolean("set_password", false));
        // Opened with need_login true, a successful save leads on to the login screen and closes
        // itself.
        assertEquals(SafeLoginActivity.class.getName(), next(set));
        assertTrue(set.isFinishing());
    }

    @Test
    public void shortPatternStaysMarkedWrongAndACrossedDotCountsOnce() throws Exception {
        SetPasswordActivity set = start(SetPasswordActivity.class, true);
        LockPatternView view = set.findViewById(R.id.locusPassWordView);
        // A three-dot pattern stays in the selected list, and its first dot keeps the wrong state.
        StartPattern.draw(view, 0, 1, 2);
        List<?> marked = (List<?>) BrowserLinkTest.field(view, "selectedPoints");
        assertEquals(3, marked.size());
        assertEquals(Cell.DotState.INSTANCE.getSTATE_WRONG(), ((Cell) marked.get(0)).getState());
        // the wrong line from dot 0 to dot 1 ends, with its end cap, at dot 1
        float dot1 = ((Cell[][]) BrowserLinkTest.field(view, "points"))[0][1].getPixelX();
        List<Float> ends = new ArrayList<>();
        // The canvas records the right edge of every bitmap drawn, so some edge within 1 pixel of
        // dot 1 shows the wrong line ends there.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                ends.add(left + bitmap.getWidth());
            }
        });
        assertTrue(ends.stream().anyMatch(end -> Math.abs(end - dot1) < 1));

        // from 0 to 8 the line crosses 4, which is already chosen
        StartPattern.draw(view, 4, 0, 8, 7, 6);
        set.findViewById(R.id.btnSave).performClick();
        assertEquals("4,0,8,7,6", prefs.getString("password"));
    }

    @Test
    public void storedPatternIsAskedForBeforeANewOne() {
        // With a pattern stored and need_login false, the buttons stay hidden until the stored
        // pattern is drawn again.
        prefs.putString("password", "0,1,2,5,8");
        SetPasswordActivity set = start(SetPasswordActivity.class, false);
        View buttons = set.findViewById(R.id.buttonLayout);
        LockPatternView view = set.findViewById(R.id.locusPassWordView);
        assertEquals(View.GONE, buttons.getVisibility());
        // A wrong pattern gives the failed toast and keeps the buttons hidden.
        StartPattern.draw(view, 3, 4, 5, 8, 7);
        assertEquals(set.getString(R.string.lock_verify_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, buttons.getVisibility());
        // Drawing the stored pattern reveals the buttons, and only then can the new pattern be
        // drawn and saved.
        StartPattern.draw(view, 0, 1, 2, 5, 8);
        assertEquals(View.VISIBLE, buttons.getVisibility());
        StartPattern.draw(view, 2, 4, 6, 7, 8);
        set.findViewById(R.id.btnSave).performClick();
        assertEquals("2,4,6,7,8", prefs.getString("password"));
        // Reached through a check, Save only closes the screen.
        assertNull(next(set));
        assertTrue(set.isFinishing());
    }

    @Test
    public void rightPatternUnlocksIntoMainWrongOneIsRefused() {
        prefs.putString("password", "0,1,2,5,8");
        SafeLoginActivity login = start(SafeLoginActivity.class, false);
        LockPatternView view = login.findViewById(R.id.mLocusPassWordView);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.tvNoSetPassword).getVisibility());
        // Differs from the stored pattern only in its last dot: refused, nothing started, still
        // locked.
        StartPattern.draw(view, 0, 1, 2, 5, 7);
        assertEquals(login.getString(R.string.lock_verify_failed), ShadowToast.getTextOfLatestToast());
        assertNull(next(login));
        assertFalse(FileBrowserHelper.INSTANCE.isUnlocked());

        // The right pattern starts the main screen, sets the unlock flag and closes the login
        // screen.
        StartPattern.draw(view, 0, 1, 2, 5, 8);
        assertEquals(MainActivity.class.getName(), next(login));
        assertTrue(FileBrowserHelper.INSTANCE.isUnlocked());
        assertTrue(login.isFinishing());
    }

    @Test
    public void gatedScreensGoToLockUntilUnlockedAndAfterThreeMinutesAway() {
        // While locked, the main screen starts the lock screen with need_login and finishes
        // itself.
        MainActivity gated = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent lock = shadowOf(gated).getNextStartedActivity();
        assertEquals(SafeLoginActivity.class.getName(), lock.getComponent().getClassName());
        assertTrue(lock.getBooleanExtra("need_login", false));
        assertTrue(gated.isFinishing());

        FileBrowserHelper.INSTANCE.setUnlocked(true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(next(main.get()));
        // A short trip away and back does not ask for the pattern again.
        main.pause().stop();
        main.restart().start().resume();
        assertNull(next(main.get()));
        main.pause().stop();
        // Set after stop and before restart, so the return sees a leave time 181000 ms, or 3
        // minutes 1 second, ago.
        FileBrowserHelper.INSTANCE.setLastTime(System.currentTimeMillis() - 181000L);
        main.restart().start().resume();
        Intent relock = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SafeLoginActivity.class.getName(), relock.getComponent().getClassName());
        // On this return the lock screen is started with simple_finish set.
        assertTrue(relock.getBooleanExtra("simple_finish", false));
    }
}
