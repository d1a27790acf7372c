/*
 * Draws count circles in a row, centred horizontally, filling the one at index current and
 * outlining the rest; setCurrent stores both values and requests a redraw.
 */
package com.norrifen.diabetestest.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of circles, one per page, with the current page's circle filled.
 */
public class CircleIndicatorView extends View {

	private int count, current;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GRAY);
		paint.setStrokeWidth(2);
	}

	public void setCurrent(int current, int count) {
		this.current = current;
		this.count = count;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float radius = getHeight() / 2f;
		float step = radius * 3;
		// Centres a row of circles three radii apart: height 20 and width 200 give radius 10 and
		// step 30, and three circles start at x = (200 - 60) / 2 = 70.
		float start = (getWidth() - step * (count - 1)) / 2;
		for (int i = 0; i < count; i++) {
			paint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(start + step * i, radius, radius - 2, paint);
		}
	}
}
