/*
 * WebView set up for scripted pages that also serves as the PageListener for page commands.
 * Go-back, jump, close and reload requests are posted as small Runnable tasks so they run on the
 * view's UI thread. Hardware keys that KeyCode can map become synthetic keydown events dispatched
 * on the page body.
 */
package com.brivovan.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebView;

import web.KeyCode;
import web.PageListener;

public class PageWebView extends WebView implements PageListener
{
    /**
     * Kept so FinishTask can finish the activity that hosts this view.
     */
    Context context;

    public PageWebView(Context context)
    {
        super(context);

        initSettings(context);
    }

    public PageWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initSettings(context);
    }

    public PageWebView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        initSettings(context);
    }

    /**
     * Builds a keydown event with document.createEvent and runs it through a javascript: URL.
     * keyCode, charCode and which all get charCode, and modifiers gets meta.
     */
    private void sendKeyEvent(int charCode, int meta)
    {
        String js = "var event = document.createEvent('Events');"
                + "event.initEvent('keydown', true, true);"
                + "event.view = document.defaultView;" + "event.altKey = false;"
                + "event.ctrlKey = false;" + "event.shiftKey = false;"
                + "event.metaKey = false;" + "event.modifiers = " + meta + ";"
                + "event.keyCode = " + charCode + ";" + "event.charCode = "
                + charCode + ";" + "event.which = " + charCode + ";"
                + "document.body.dispatchEvent(event);";

        loadUrl("javascript:" + js);
    }

    private void initSettings(Context context)
    {
        this.context = context;

        getSettings().setJavaScriptEnabled(true);

        getSettings().setSupportMultipleWindows(true);
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setSupportZoom(true); // 进行缩放
        getSettings().setBuiltInZoomControls(true); // 显示放大缩小
        getSettings().setAllowFileAccess(true);
        getSettings().setAppCacheEnabled(true);
        getSettings().setAllowContentAccess(true);
        getSettings().setDatabaseEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    @Override
    public void onGoBack()
    {
        // post queues the task on the view's UI thread, so callers on other threads do not touch
        // the WebView directly.
        post(new GoBackTask(this));
    }

    @Override
    public void onJump(int step, String url)
    {
        post(new JumpTask(this, step));
    }

    @Override
    public void onClose()
    {
        post(new FinishTask(this));
    }

    @Override
    public void onReload()
    {
        post(new ReloadTask(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // With no history, Back falls through to the default handling, which lets the activity
        // close.
        if (!this.canGoBack() && KeyEvent.KEYCODE_BACK == keyCode) {
            return super.onKeyDown(keyCode, event);
        }

        // Keys with no mapping (-1) get the default handling. Mapped keys, including Back when
        // there is history, are sent to the page and reported as consumed.
        int jsKeyCode = KeyCode.codeOf(keyCode);

        if (-1 == jsKeyCode) {
            return super.onKeyDown(keyCode, event);
        }

        this.sendKeyEvent(jsKeyCode, 0);

        return true;
    }
}
