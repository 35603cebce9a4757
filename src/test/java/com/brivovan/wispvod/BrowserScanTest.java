/*
 * Drives the code reader screen under Robolectric by handing made-up QR results straight to the
 * scanner's result handler, then checks where each kind of text leads. Web links open the browser
 * screen, video and stream links open the player, audio goes to a system view intent, shared wvod
 * text plays, and plain text shows a copy dialog. The helpers read the scanner view's private
 * handler field by reflection, so a test can both feed a result and tell whether the screen is
 * listening again. Setup marks the app unlocked and fixes the music volume before each test,
 * because the scan beep is checked against that level.
 */
package com.brivovan.wispvod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.brivovan.utils.FileBrowserHelper;
import com.brivovan.utils.ShareHelper;
import com.brivovan.wispvod.vod.VodParser;
import com.brivovan.wispvod.activity.CodeReaderActivity;
import com.brivovan.wispvod.activity.LinkActivity;
import com.brivovan.wispvod.activity.PlayActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import app.imageloader.SoundPlayer;
import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

@RunWith(RobolectricTestRunner.class)
public class BrowserScanTest {
    private Application app;

    @Before
    public void unlocked() {
        app = RuntimeEnvironment.getApplication();
        // The unlock flag lives on a shared singleton, so it is set before any activity is built.
        FileBrowserHelper.INSTANCE.setUnlocked(true);
        // Volume 7 on the music stream is the level the beep gain in scannedUrlOpensTheBrowser is
        // compared against.
        app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
    }

    private CodeReaderActivity reader() {
        // The permission is granted before building so that setup, which runs create through
        // resume, can start the scanner.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        return Robolectric.buildActivity(CodeReaderActivity.class).setup().get();
    }

    /**
     * Returns the scanner view's private handler: null while it is not delivering results, and the
     * activity itself once scanning runs.
     */
    private static ZXingScannerView.ResultHandler handlerOf(CodeReaderActivity a) throws Exception {
        Field f = ZXingScannerView.class.getDeclaredField("mResultHandler");
        f.setAccessible(true);
        return (ZXingScannerView.ResultHandler) f.get(a.findViewById(R.id.scannerView));
    }

    /** What the scanner does with a decoded frame: it hands the result on once and drops its handler. */
    private static void scan(CodeReaderActivity a, String text) throws Exception {
        ZXingScannerView scanner = a.findViewById(R.id.scannerView);
        ZXingScannerView.ResultHandler handler = handlerOf(a);
        assertNotNull("scanner is listening", handler);
        // Clearing the handler and stopping the preview leaves the view paused, so after
        // handleResult the tests can see whether the activity registered itself again.
        Field f = ZXingScannerView.class.getDeclaredField("mResultHandler");
        f.setAccessible(true);
        f.set(scanner, null);
        scanner.stopCameraPreview();
        // Only the text and the QR format are filled in; the raw bytes and result points are null.
        handler.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        // Runs whatever the handler posted to the main thread, such as starting the next screen or
        // showing the dialog.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void scannedUrlOpensTheBrowser() throws Exception {
        CodeReaderActivity a = reader();
        scan(a, "http://127.0.0.1:8080/index.html");
        // Each call pops one started intent, so every scan's intent is consumed exactly once.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LinkActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8080/index.html", next.getStringExtra("url"));
        // The default of 0 means a missing mode extra fails this check rather than passing.
        assertEquals(1, next.getIntExtra("mode", 0));
        assertTrue(a.isFinishing());

        // The sound pool is a static field, read by reflection so its shadow can report what was
        // played.
        Field pool = SoundPlayer.class.getDeclaredField("pool");
        pool.setAccessible(true);
        assertTrue("beeped", shadowOf((SoundPool) pool.get(null)).wasResourcePlayed(R.raw.camera_shot));
        // at the gain of the media volume, 7 of 15 steps
        assertEquals(7 / 15f, shadowOf((SoundPool) pool.get(null)).getResourcePlaybacks(R.raw.camera_shot).get(0).leftVolume, 1e-6f);
    }

    @Test
    public void scannedMediaLinksGoToPlayerOrViewer() throws Exception {
        CodeReaderActivity a = reader();
        scan(a, "http://127.0.0.1:8080/clip.mp4");
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        // The extra holds the built vod JSON, so only the file name inside it is checked.
        assertTrue(play.getStringExtra("extra").contains("clip.mp4"));
        assertTrue(a.isFinishing());

        // A new reader is needed for each scan because the earlier one finished after launching.
        CodeReaderActivity b = reader();
        scan(b, "http://127.0.0.1:8080/song.mp3");
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("audio/*", view.getType());

        // a stream link whose last segment has no dot plays under that segment's name
        scan(reader(), "http://127.0.0.1:8080/live/news?ts=1");
        Intent stream = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), stream.getComponent().getClassName());
        // The JSON in the extra is escaped a second time, hence the backslash-quote pairs; the
        // name kept is the whole last segment, query included.
        assertTrue(stream.getStringExtra("extra").contains("vod_name\\\":\\\"news?ts=1"));

        // a wvod link as the app's own share writes it plays too
        ShareHelper.INSTANCE.shareJson(app, VodParser.buildVodJson("http://127.0.0.1:8080/shared.mp4", "Shared"));
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        scan(reader(), clip.getPrimaryClip().getItemAt(0).getText().toString());
        Intent shared = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), shared.getComponent().getClassName());
        assertTrue(shared.getStringExtra("extra").contains("shared.mp4"));
    }

    @Test
    public void scannedTextOffersCopyAndScansAgain() throws Exception {
        CodeReaderActivity a = reader();
        scan(a, "just some words");
        // Plain text keeps the activity open behind a dialog, and the null handler shows that
        // scanning is paused meanwhile.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(a.isFinishing());
        assertNull(handlerOf(a));

        // The negative button both copies the text and resumes scanning, as the handler turning
        // back into the activity shows.
        DialogActionExtKt.getActionButton(dialog, WhichButton.NEGATIVE).performClick();
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("just some words", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(a, handlerOf(a));

        scan(a, "more words");
        // The positive button resumes scanning without copying.
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE).performClick();
        assertEquals(a, handlerOf(a));
    }

    @Test
    public void cameraStartsAgainWhenTheScreenComesBack() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<CodeReaderActivity> screen = Robolectric.buildActivity(CodeReaderActivity.class).setup();
        // A full leave-and-return cycle; a camera thread present after resume shows the camera was
        // started again.
        screen.pause().stop().restart().start().resume();
        // The thread field is private to BarcodeScannerView, the scanner view's superclass.
        Field camera = BarcodeScannerView.class.getDeclaredField("mCameraHandlerThread");
        camera.setAccessible(true);
        assertNotNull(camera.get(screen.get().findViewById(R.id.scannerView)));
    }

    @Test
    public void scannerWaitsForCameraPermission() throws Exception {
        // With permission checks turned off in the build there is nothing to wait for, so the test
        // ends here.
        if (!BuildConfig.enablePermission) {
            return;
        }
        // Built without the camera grant, so the scanner must not be listening yet.
        CodeReaderActivity a = Robolectric.buildActivity(CodeReaderActivity.class).setup().get();
        assertNull(handlerOf(a));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The callback is called directly; the shadow grant is set first so any check of the
        // permission inside it agrees.
        a.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(a, handlerOf(a));
    }
}
