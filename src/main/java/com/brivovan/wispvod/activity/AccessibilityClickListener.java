/*
 * Opens the accessibility settings through the shared BaseAccessibilityService instance when a
 * view is clicked, and one listener instance serves every view.
 */
package com.brivovan.wispvod.activity;

import android.view.View;

import com.brivovan.wispvod.service.BaseAccessibilityService;

final class AccessibilityClickListener implements View.OnClickListener {
    public static final AccessibilityClickListener INSTANCE = new AccessibilityClickListener();

    @Override
    public final void onClick(View view) {
        BaseAccessibilityService.Companion.getInstance().openAccessibilitySettings();
    }
}
