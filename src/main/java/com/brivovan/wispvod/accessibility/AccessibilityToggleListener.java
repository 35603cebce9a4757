/*
 * Mirrors each change of a compound button's checked state into the accessibility store, setting
 * the enabled flag and saving at once so the stored value follows the switch.
 */
package com.brivovan.wispvod.accessibility;

import android.widget.CompoundButton;

import com.brivovan.wispvod.db.AccessibilityStore;

final class AccessibilityToggleListener
    implements CompoundButton.OnCheckedChangeListener {
    final AccessibilityStore store;

    AccessibilityToggleListener(AccessibilityStore accessibilityStore) {
        super();
        this.store = accessibilityStore;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        this.store.setEnabled(checked);
        this.store.save();
    }
}
