package com.brivovan.player.video;

/**
 * Calls playVideoOf on the item when run.
 */
final class ItemHideTask implements Runnable {
        final VideoViewItem item;
        ItemHideTask(VideoViewItem item) {
            this.item = item;
        }

        @Override
        public final void run() {
            VideoViewItem.playVideoOf(item);
        }
    }
