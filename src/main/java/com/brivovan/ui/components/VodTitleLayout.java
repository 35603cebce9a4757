/*
 * A TitleLayout whose left image is the dark back arrow from the start, so tapping it both
 * notifies the listener and calls the Activity's onBackPressed.
 */
package com.brivovan.ui.components;

import android.content.Context;
import android.util.AttributeSet;

import com.brivovan.wispvod.R;

public class VodTitleLayout extends TitleLayout {

	public VodTitleLayout(Context context) {
		super(context);
		initBackButton(context);
	}
	
	public VodTitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBackButton(context);
	}

	private void initBackButton(Context context) {
		setGobackImageRes(R.drawable.nav_back_dark);
	}
}
