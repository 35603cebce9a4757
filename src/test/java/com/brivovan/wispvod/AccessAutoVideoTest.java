package com.brivovan.wispvod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.brivovan.wispvod.activity.AutoVideoActivity;
import com.brivovan.wispvod.db.AccessibilityStore;
import com.orm.SugarRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AccessAutoVideoTest {

    private static ListView listOf(AutoVideoActivity activity) {
        ListView list = activity.findViewById(R.id.listView);
        shadowOf(list).populateItems();
        return list;
    }

    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void listsStoresAndKeepsEditsAcrossARestart() {
        WispVodApp app = AccessStoresTest.startWithStores("Clips", "com.example.clips", "15", "true",
                "Shorts", "com.example.shorts", "30", "false");
        ActivityController<AutoVideoActivity> screen = Robolectric.buildActivity(AutoVideoActivity.class).setup();
        ListView list = listOf(screen.get());
        assertEquals(2, list.getChildCount());
        assertEquals("Clips", text(list, 0, R.id.title));
        assertEquals("30", text(list, 1, R.id.durationText));

        list.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Clips: seconds per video",
                ((TextView) dialog.findViewById(com.afollestad.materialdialogs.R.id.md_text_title)).getText().toString());
        assertEquals("15", DialogInputExtKt.getInputField(dialog).getText().toString());
        DialogInputExtKt.getInputField(dialog).setText("45");
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        // a number too large for the field saves nothing
        list.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        MaterialDialog tooLarge = (MaterialDialog) ShadowDialog.getLatestDialog();
        DialogInputExtKt.getInputField(tooLarge).setText("99999999999");
        DialogActionExtKt.getActionButton(tooLarge, WhichButton.POSITIVE).performClick();
        ((CompoundButton) list.getChildAt(1).findViewById(R.id.rightSwitch)).setChecked(true);
        screen.pause().stop().destroy();

        assertEquals(45, SugarRecord.findById(AccessibilityStore.class, 1L).getDuration());
        assertEquals(30, SugarRecord.findById(AccessibilityStore.class, 2L).getDuration());
        assertTrue(SugarRecord.findById(AccessibilityStore.class, 2L).isEnabled());
        app.onCreate();
        ListView again = listOf(Robolectric.buildActivity(AutoVideoActivity.class).setup().get());
        assertEquals("45", text(again, 0, R.id.durationText));
        assertTrue(((CompoundButton) again.getChildAt(1).findViewById(R.id.rightSwitch)).isChecked());
    }

    @Test
    public void statusFollowsEnabledServicesAndButtonOpensSettings() {
        WispVodApp app = AccessStoresTest.startWithStores();
        ActivityController<AutoVideoActivity> screen = Robolectric.buildActivity(AutoVideoActivity.class).setup();
        TextView status = screen.get().findViewById(R.id.statusText);
        assertEquals(app.getString(R.string.accessibility_off), status.getText().toString());
        assertEquals(Color.RED, status.getCurrentTextColor());

        screen.get().findViewById(R.id.accessibilityBtn).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, settings.getAction());

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.example.other/.Reader:com.brivovan.wispvod/.service.RobotAccessService");
        screen.pause().resume();
        assertEquals(app.getString(R.string.accessibility_on), status.getText().toString());
        assertEquals(Color.GREEN, status.getCurrentTextColor());

        assertTrue(shadowOf(screen.get()).clickMenuItem(R.id.action_about));
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
