/*
 * Test helper that turns cell numbers into one continuous touch gesture on a LockPatternView. The
 * first cell gets ACTION_DOWN, each later cell gets ACTION_MOVE, and the last cell also gets
 * ACTION_UP, all with the same down time. The view must already have a width and height, since
 * every position comes from them.
 */
package com.brivovan.wispvod;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.brivovan.lock.pattern.LockPatternView;

/**
 * Test aid: draws a pattern on a laid-out LockPatternView with a finger, dots numbered 0..8 row by row.
 */
final class StartPattern {
    private StartPattern() {
    }

    static void draw(LockPatternView view, int... cells) {
        int w = view.getWidth();
        int h = view.getHeight();
        // The view places its dots on its first onDraw.
        view.draw(new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)));
        // The taps assume the dots sit in a centred square whose side is the shorter side of the
        // view, at 1/8, 1/2 and 7/8 of it. For a 400x600 view, side is 400, pos is 50, 200, 350
        // and dy is 100. Cell 5 (column 2, row 1) then lands at (350, 300).
        float side = Math.min(w, h);
        float[] pos = {side / 8, side / 2, side - side / 8};
        float dx = (w - side) / 2;
        float dy = (h - side) / 2;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = dx + pos[cells[i] % 3];
            float y = dy + pos[cells[i] / 3];
            touch(view, down, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
            // The last cell gets both a MOVE and an UP at the same point, which ends the gesture.
            // A single-cell call sends DOWN then UP.
            if (i == cells.length - 1) {
                touch(view, down, MotionEvent.ACTION_UP, x, y);
            }
        }
    }

    private static void touch(LockPatternView view, long down, int action, float x, float y) {
        // Every event reuses the gesture's down time so the view sees a single gesture. The event
        // is recycled after dispatch because obtain takes it from a pool.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
