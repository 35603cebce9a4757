/*
 * Shows a centred label followed by dots that cycle from one to five. The Handler drives the cycle
 * by reposting message 0 every 200 ms, and updateDots redraws only while animating is true. An
 * invisible five-dot placeholder sits beside the label so the layout keeps room for the longest
 * dot string and the label does not shift as the dots change. The text and colour setters forward
 * to the inner views.
 */
package com.brivovan.ui.components;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ProgressTextView extends RelativeLayout {
	private TextView textView, dotsView;
	int dotCount = 0, maxDotCount = 5;
	boolean animating = false;

	Handler	animHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Dropping queued ticks first leaves at most one pending, so the 200 ms interval holds
			// even if message 0 was also sent elsewhere.
			removeMessages(0);
			if (msg.what == 0) {
				// Keeps the count in 1..maxDotCount: with a maximum of 5 it goes 0→1, 1→2 … 4→5,
				// then 5 % 5 + 1 = 1.
				dotCount = dotCount % maxDotCount + 1;
				updateDots();
				sendEmptyMessageDelayed(0, 200);
			}
		};
	};

	public ProgressTextView(Context context) {
		super(context);
		initViews(context);
	}

	public ProgressTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	final void updateDots() {
		if (!animating) return;

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < dotCount; ++i) {
			sb.append(".");
		}
		dotsView.setText(sb.toString());
	}

	private void initViews(Context context) {
		textView = new TextView(context);
		textView.setBackgroundColor(Color.TRANSPARENT);
		textView.setGravity(Gravity.CENTER);
		// A fixed ID is needed because the RIGHT_OF rules below refer to the label by its ID.
		textView.setId(65552);
		textView.setSingleLine(true);
		RelativeLayout.LayoutParams textlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		this.addView(textView, textlp);

		// placeholder
		TextView placeHolderTextView = new TextView(context);
		placeHolderTextView.setText(".....");
		placeHolderTextView.setSingleLine(true);
		placeHolderTextView.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams placeHolderlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Placeholder and dots share the same anchor and overlap, so the placeholder's five-dot
		// width sets the space the dots take.
		placeHolderlp.addRule(RelativeLayout.RIGHT_OF, textView.getId());
		this.addView(placeHolderTextView, placeHolderlp);

		//dots
		dotsView = new TextView(context);
		dotsView.setSingleLine(true);
		RelativeLayout.LayoutParams dotslp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dotslp.addRule(RelativeLayout.RIGHT_OF, textView.getId());
		this.addView(dotsView, dotslp);
	}

	public void setText(int textId) {
		textView.setText(textId);
	}

	public void setText(String text) {
		textView.setText(text);
	}

	/**
	 * The placeholder is not coloured because it is never visible.
	 */
	public void setTextColor(int color) {
		textView.setTextColor(color);
		dotsView.setTextColor(color);
	}

}
