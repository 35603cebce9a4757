/*
 * Calls LinkActivity.refresh each time the timer fires, which happens on the Timer's own thread
 * rather than the UI thread.
 */
package com.brivovan.wispvod.activity;

import java.util.TimerTask;

public final class LinkRefreshTimerTask extends TimerTask {
    final LinkActivity activity;

    LinkRefreshTimerTask(LinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LinkActivity.refresh(this.activity);
    }
}
