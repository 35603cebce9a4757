/*
 * Custom View that draws a progress ring and a centred label. Each setter stores its value and
 * invalidates, so onDraw paints the latest state.
 */
package com.brivovan.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled from 0 to 100 percent with a label in its middle.
 */
public class WheelView extends View {
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF ringRect = new RectF();
	private String text = "";
	private float progress;

	public WheelView(Context context) {
		super(context);
		initPaints();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	private void initPaints() {
		float density = getResources().getDisplayMetrics().density;
		ringPaint.setStyle(Paint.Style.STROKE);
		// Sizes scale with density; for example, the 6dp stroke is 18px at density 3.
		ringPaint.setStrokeWidth(6 * density);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(14 * density);
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The rectangle is pulled in by half the stroke, so the stroke stays inside the view. A
		// non-square view draws an oval.
		float inset = ringPaint.getStrokeWidth() / 2;
		ringRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
		ringPaint.setColor(Color.DKGRAY);
		canvas.drawArc(ringRect, 0, 360, false, ringPaint);
		ringPaint.setColor(Color.WHITE);
		// Starts at the top (-90 degrees) and sweeps clockwise; progress 25 sweeps 90 degrees.
		canvas.drawArc(ringRect, -90, 360 * progress / 100, false, ringPaint);
		// ascent is negative and descent positive, so this baseline puts the text's vertical
		// middle at the view's centre.
		float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
		canvas.drawText(text, getWidth() / 2f, baseline, textPaint);
	}
}
