/*
 * A title bar inflated from app_title, with a centre title and left and right images. Taps on the
 * left image report isBack true to the listener and, once setGobackImageRes has been called, also
 * call onBackPressed on the hosting Activity; taps on the right image report isBack false.
 * slideOut and slideIn animate the bar away and back: slideOut hides it when its animation ends,
 * slideIn shows it before animating.
 */
package com.brivovan.ui.components;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovan.wispvod.R;

public class TitleLayout extends RelativeLayout {
	
	public interface OnTitleActionListener {
		void onTitleAction(View v, boolean isBack);
	}

	private class TitleBackListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// The listener hears first, then back is pressed; the view's context must be an
			// Activity, or the cast below fails.
			if (gobackEnabled) {
				if (titleListener != null) {
					titleListener.onTitleAction(v, true);
				}
				// pass the event to activity
				((Activity)TitleLayout.this.getContext()).onBackPressed();
			} else {
				if (titleListener != null) {
					titleListener.onTitleAction(v, true);
				}
			}
		}
		
	}
	
	private class TitleActionListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (titleListener != null) {
				titleListener.onTitleAction(v, false);
			}
		}
		
	}
	
	private class TitleHideAnimationListener implements AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
			// INVISIBLE rather than GONE, so the bar keeps its space in the layout.
			setVisibility(View.INVISIBLE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}
	
	protected TextView titleView;
	protected ImageView leftImage, rightImage;
	OnTitleActionListener titleListener;
	protected boolean gobackEnabled = false;
	
	public TitleLayout(Context context) {
		super(context);
		initViews(context);
	}

	public TitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	private void initViews(Context context) {
		// Inflates into this view, so app_title must contain the title, left_image and right_image
		// IDs looked up below.
		LayoutInflater.from(context).inflate(R.layout.app_title, this);
		
		this.titleView = findViewById(R.id.title);
		this.leftImage = findViewById(R.id.left_image);
		this.leftImage.setOnClickListener(new TitleBackListener());
		this.rightImage = findViewById(R.id.right_image);
		this.rightImage.setOnClickListener(new TitleActionListener());
	}

	public void slideOut() {
        // Cancels any slide still running before starting a new one.
        clearAnimation();
        Animation swipeOutAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.option_leave_from_top);
        swipeOutAnimation.setAnimationListener(new TitleHideAnimationListener());
        startAnimation(swipeOutAnimation);
	}
	
	public void slideIn() {
		// Made visible first because slideOut leaves the bar invisible.
		setVisibility(View.VISIBLE);
        clearAnimation();
        Animation swipeInAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.option_entry_from_top);
        startAnimation(swipeInAnimation);
	}
	
	/**
	 * The only place in this class that turns back handling on; nothing here turns it off again.
	 */
	public void setGobackImageRes(int resId) {
		setLeftImageRes(resId);
		gobackEnabled = true;
	}

	public void setLeftImageRes(int resId) {
		leftImage.setImageResource(resId);
	}

	public void setRightImageRes(int resId) {
		rightImage.setImageResource(resId);
	}

	public void setTitleListener(OnTitleActionListener titleListener) {
		this.titleListener = titleListener;
	}

	public void setTitleText(String title) {
		this.titleView.setText(title);
	}
}
