// Stand-in for me.imid.swipebacklayout (not served): an AppCompatActivity whose swipe-back
// layout only keeps its gesture flag; no gesture.
package me.imid.swipebacklayout.lib.app;

import androidx.appcompat.app.AppCompatActivity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class SwipeBackActivity extends AppCompatActivity {
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackLayout getSwipeBackLayout() {
        // Made on first call and never attached to the window, unlike the library's, which wraps
        // the activity's content in it.
        if (swipeBackLayout == null) {
            swipeBackLayout = new SwipeBackLayout(this);
        }
        return swipeBackLayout;
    }
}
