/*
 * Click handler that toggles play and pause on the VideoViewItem it was built with.
 */
package com.brivovan.player.video;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
        final VideoViewItem item;
        ItemClickListener(VideoViewItem item) {
            this.item = item;
        }

        @Override
        public final void onClick(View v) {
            item.togglePlayPause();
        }
    }
