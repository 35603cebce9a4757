/*
 * Supplies a package-private Runnable whose run method returns immediately without doing anything.
 */
package com.brivovan.ui.components;

class NoopTask implements Runnable {
    @Override
    public void run() {
    }
}
