/*
 * Lets a VideoViewItem's playback start be handed over as a Runnable, holding the item until it
 * runs.
 */
package com.brivovan.player.video;

/**
 * Calls playVideo on the item when run.
 */
final class PlayVideoTask implements Runnable {
        final VideoViewItem item;
        PlayVideoTask(VideoViewItem item) {
            this.item = item;
        }

        @Override
        public final void run() {
            item.playVideo();
        }
    }
