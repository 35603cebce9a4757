package com.brivovan.player.video;

/**
 * Toggles the item's bottom bar when run.
 */
final class ItemUpdateTask implements Runnable {
        final VideoViewItem item;
        ItemUpdateTask(VideoViewItem item) { this.item = item; }

        @Override
        public final void run() {
            item.toggleBottomBar();
        }
    }
