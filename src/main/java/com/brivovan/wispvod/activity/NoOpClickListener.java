/*
 * A click listener with an empty body, so clicks are absorbed with no effect, and one instance is
 * shared.
 */
package com.brivovan.wispvod.activity;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View view) {
    }
}
