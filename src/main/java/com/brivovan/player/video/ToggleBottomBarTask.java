/*
 * Lets a VideoViewItem's bottom-bar toggle be handed over as a Runnable, holding the item until it
 * runs.
 */
package com.brivovan.player.video;

/**
 * Toggles the item's bottom bar when run.
 */
final class ToggleBottomBarTask implements Runnable {
        final VideoViewItem item;
        ToggleBottomBarTask(VideoViewItem item) { this.item = item; }

        @Override
        public final void run() {
            item.toggleBottomBar();
        }
    }
