/*
 * Robolectric tests of the main screen. Each test starts MainActivity through startMain and then
 * drives clicks or key events. It then checks the started intents, the pager position, toasts or
 * dialogs. FileBrowserHelper.INSTANCE and PlayHelper.INSTANCE hold shared state, so the @Before
 * hook and startMain set that state before every launch. That keeps each launch independent of
 * what earlier tests left behind.
 */
package com.brivovan.wispvod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brivovan.ui.components.CollectionListFragment;
import com.brivovan.ui.components.HistoryFragment;
import com.brivovan.ui.components.HistoryListFragment;
import com.brivovan.ui.components.MainFragment;
import com.brivovan.ui.viewpagerindicator.TabPageIndicator;
import com.brivovan.utils.FileBrowserHelper;
import com.brivovan.utils.PlayHelper;
import com.brivovan.wispvod.activity.CodeReaderActivity;
import com.brivovan.wispvod.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartMainTest {

    /**
     * Sets the unlocked flag on the shared FileBrowserHelper.INSTANCE before each test, so every
     * launch of MainActivity starts from the same lock state.
     */
    @Before
    public void unlocked() {
        FileBrowserHelper.INSTANCE.setUnlocked(true);
    }

    /**
     * Takes MainActivity through create, start, resume and visible with setup, then idles the main
     * looper. Work posted during startup, such as the clipboard check the last test relies on, has
     * then run before the caller looks at the screen. It is static and package-private so other
     * tests in the package can reuse it.
     */
    static MainActivity startMain() {
        // No stamp left by another test's onStop may count as three minutes away.
        FileBrowserHelper.INSTANCE.setLastTime(0L);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void titleBarOpensScannerAndSettings() {
        MainActivity main = startMain();
        // left_image and right_image are the title bar buttons. getNextStartedActivity removes
        // intents in start order, so each assertion reads the intent started by the click just
        // before it.
        main.findViewById(R.id.left_image).performClick();
        assertEquals(CodeReaderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.right_image).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabStripOpensEachPage() {
        MainActivity main = startMain();
        ViewPager pager = main.findViewById(R.id.pager);
        LinearLayout strip = (LinearLayout) ((TabPageIndicator) main.findViewById(R.id.tab_indicator)).getChildAt(0);
        // The three arrays are index-aligned: tab i must show titles[i], move the pager to page i,
        // and register a fragment of class pages[i] under tags[i] in main.getFragments().
        String[] titles = {"Home", "History", "Favourites", "Opened"};
        String[] tags = {"home_page", "history_page", "collect_page", "open_history_page"};
        Class<?>[] pages = {MainFragment.class, HistoryListFragment.class, CollectionListFragment.class, HistoryFragment.class};
        assertEquals(4, strip.getChildCount());
        // Walks from the last tab down to the first, so the final click lands on the first tab
        // after the other three have been visited.
        for (int i = 3; i >= 0; i--) {
            assertEquals(titles[i], ((TextView) strip.getChildAt(i)).getText().toString());
            strip.getChildAt(i).performClick();
            // Idles the looper so the page change and fragment attachment caused by the click have
            // run before the checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, pager.getCurrentItem());
            assertTrue(strip.getChildAt(i).isSelected());
            assertTrue(pages[i].isInstance(main.getFragments().get(tags[i])));
            assertTrue(main.getFragments().get(tags[i]).isAdded());
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity main = startMain();
        // One ACTION_DOWN event is reused for every press and no ACTION_UP is ever sent, so the
        // activity must act on the key-down alone.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals(main.getString(R.string.back_exit_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Message 10010 puts the count back after 2 s.
        shadowOf(Looper.getMainLooper()).idleFor(2000, TimeUnit.MILLISECONDS);
        // After the reset, one press only arms the exit again. A third press, the second within
        // two seconds, is needed to finish.
        main.dispatchKeyEvent(back);
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void clipboardLinkFindsNothingWhileUrlPatternsAreHidden() {
        Context context = RuntimeEnvironment.getApplication();
        // The link sits after other words, and the assertion below expects the whole clip text,
        // not just the link, to end up in lastUrl.
        String text = "see http://localhost/clip.mp4";
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", text));
        // Clearing lastUrl first makes the later equality prove that startup itself copied the
        // clipboard text.
        PlayHelper.INSTANCE.setLastUrl("");
        startMain();
        // The text is taken, but the hidden patterns decode to "" and match no link: no dialog.
        assertEquals(text, PlayHelper.INSTANCE.getLastUrl());
        // getLatestDialog stays null only if no dialog was created during this run.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
