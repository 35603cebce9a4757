package com.brivovan.player.video;

/**
 * Calls playVideo on the item when run.
 */
final class ItemHideTask implements Runnable {
        final VideoViewItem item;
        ItemHideTask(VideoViewItem item) {
            this.item = item;
        }

        @Override
        public final void run() {
            item.playVideo();
        }
    }
